/*
 * Bundles message text with its image drafts and file drafts as one immutable value.
 */
package app.chat

internal data class PendingNewTaskSend(
    val text: String,
    val imageDrafts: List<ConversationImageDraft>,
    val fileDrafts: List<ConversationFileDraft>,
)
