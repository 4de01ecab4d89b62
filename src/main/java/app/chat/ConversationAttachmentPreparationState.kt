package app.chat

/**
 * Preparation state for all attachments in a conversation, one entry per attachment.
 */
data class ConversationAttachmentPreparationState(
    val entries: Map<String, AttachmentPreparationEntry> = emptyMap(),
) {
    /** True if any attachment has failed preparation. */
    val hasFailedAttachment: Boolean
        get() = entries.values.any { it.state is Failed }
}
