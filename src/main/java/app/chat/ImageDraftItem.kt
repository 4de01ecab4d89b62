package app.chat

/** Composer attachment chip for a draft image. */
data class Image(val draft: ConversationImageDraft) : AttachmentSourceProvider {
    /**
     * Image chips always report the Image attachment source.
     */
    override fun getAttachmentSource(): AttachmentKind2 = AttachmentKind2.Image
}
