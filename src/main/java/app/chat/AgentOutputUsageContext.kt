package app.chat

/**
 * Session details passed along when agent output is used, with a copy callback.
 */
data class AgentOutputUsageContext(
    val sessionID: String,
    val environmentType: String?,
    val onCopied: () -> Unit,
) {
    /** The session id under the name the code reader's opener (app.feedback.LambdaAdapter kind 1) reads. */
    val sessionId: String get() = sessionID
}
