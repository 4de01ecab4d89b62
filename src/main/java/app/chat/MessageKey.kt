package app.chat

/**
 * Identifies the user message a turn is anchored to: its message id and its source UUID, when the
 * message has one.
 */
data class MessageKey(
    val messageId: String,
    val sourceUuid: String?,
) {
    /**
     * One anchor: the same message id, or the same source UUID (the echo of a sent message keeps
     * the source UUID the client gave it).
     */
    fun matches(other: MessageKey): Boolean =
        messageId == other.messageId || (sourceUuid != null && sourceUuid == other.sourceUuid)

    companion object {
        /** The anchor of the rows before the first user message. */
        val EMPTY = MessageKey("", null)
    }
}
