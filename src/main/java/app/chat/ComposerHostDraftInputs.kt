/*
 * Bundles the composer's current text, image drafts and file drafts, each with its change
 * callback, plus a flag that defaults to false.
 */
package app.chat

import app.chat.ConversationFileDraft as CloudFileAttachment

internal data class ComposerHostDraftInputs(
    val messageText: String,
    val onTextChange: (String) -> Unit,
    val imageDrafts: List<ConversationImageDraft>,
    val onImageDraftsChange: (List<ConversationImageDraft>) -> Unit,
    val fileDrafts: List<CloudFileAttachment>,
    val onFileDraftsChange: (List<CloudFileAttachment>) -> Unit,
    val awaitCloudFileEnvironment: Boolean = false,
)
