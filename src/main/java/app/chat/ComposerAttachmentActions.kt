/*
 * Groups the composer's attachment callbacks; each is null when unset, except the retry callback,
 * which defaults to doing nothing.
 */
package app.chat

data class ComposerAttachmentActions(
    val onToggleAttachmentPicker: (() -> Unit)? = null,
    val onAddClick: (() -> Unit)? = null,
    val onPreviewImageDraft: ((Any?) -> Unit)? = null,
    val onRemoveImageDraft: ((Any?) -> Unit)? = null,
    val onRemoveFileDraft: ((Any?) -> Unit)? = null,
    val onRetryFileDraft: (Any?) -> Unit = {},
)
