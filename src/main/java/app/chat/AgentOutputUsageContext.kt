package app.chat

/**
 * Session details passed along when agent output is used, with a copy callback.
 */
data class AgentOutputUsageContext(
    val sessionID: String,
    val environmentType: String?,
    val onCopied: () -> Unit,
)
