package app.auth3

/**
 * Attention action for one request in a session; sequence orders commands within a generation.
 */
internal data class TaskAttentionCommand(
    val sessionId: String,
    val requestId: String,
    val action: AgentAuthorizationAction,
    val generationId: String,
    val sequence: Long
)
