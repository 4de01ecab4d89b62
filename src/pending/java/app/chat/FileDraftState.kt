package app.chat

/**
 * Attachment source backed by a file draft, reported as the File kind.
 */
internal data class FileDraftState(
    val draft: ConversationFileDraft,
) : AttachmentSourceProvider {
    override val type = AttachmentKind2.File

    override fun toString(): String = "File(draft=$draft)"
}
