/*
 * Wraps a file draft as an attachment whose source kind is always File.
 */
package app.chat

internal data class FileDraftState(
    val draft: ConversationFileDraft,
) : AttachmentSourceProvider {
    override fun getAttachmentSource(): AttachmentKind2 = AttachmentKind2.File

    override fun toString(): String = "File(draft=$draft)"
}
