package app.chat

/**
 * Identifies the user message a turn is anchored to: its message id and its source UUID, when the
 * message has one.
 */
data class MessageKey(
    val messageId: String,
    val sourceUuid: String?,
)
