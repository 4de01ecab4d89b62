/*
 * Holds one approval choice for a session's request, with a generation id and a sequence number.
 */
package app.auth3

import app.auth3.ApprovalChoice as AgentAuthorizationAction

data class TaskAttentionCommand(
    val sessionId: String,
    val requestId: String,
    val action: AgentAuthorizationAction,
    val generationId: String,
    val sequence: Long
)
