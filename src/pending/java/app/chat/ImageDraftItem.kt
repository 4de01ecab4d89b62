package app.chat

/** Composer attachment chip for a draft image. */
data class Image(val draft: ConversationImageDraft) : ComposerAttachmentItem {
    /**
     * Image chips always report the Image attachment source.
     */
    override val attachmentSource: AttachmentSource = AttachmentSource.Image
}
