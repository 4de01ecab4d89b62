package app.chat

/**
 * Pairs the missing session's id with the message to show during recovery.
 */
data class SessionNotFoundRecoveryEvent(
    val sessionId: String,
    val message: String,
)
