/*
 * A chat message as the scheduler sees it; allIds joins its own id with its alias ids.
 */
package app.voice4

import app.model.MessageRole

data class SchedulerMessage(
    val id: String,
    val role: MessageRole,
    val phase: MessagePhase,
    val aliasIds: Set<String>,
    val blocks: List<Any>,
    val sequenceNumber: Long?,
    val stopReason: String?,
) {
    val allIds: Set<String> get() = aliasIds + id
}
