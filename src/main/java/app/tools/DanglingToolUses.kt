package app.tools

import app.model.Message
import app.model.RunStatus
import app.model.ToolUseBlock

/** How many tool uses a close-out completed and failed. */
class DanglingCounts(val completed: Int, val failed: Int)

/**
 * Closes tool uses still pending or running: completed when the turn is [knownClosed] (a running one
 * only with [completeCurrentKnownClosed] or [completeCurrentEndTurn]), else failed. The same list
 * comes back when nothing changed.
 */
fun closeDanglingToolUses(
    messages: List<Message>,
    knownClosed: Boolean,
    completeCurrentKnownClosed: Boolean,
    completeCurrentEndTurn: Boolean,
): List<Message> {
    var changed = false
    val closed = messages.map { message ->
        if (message.content.none { it is ToolUseBlock && it.toolUse.status.isOpen() }) return@map message
        changed = true
        message.copy(content = message.content.map { part ->
            if (part !is ToolUseBlock || !part.toolUse.status.isOpen()) return@map part
            val complete = knownClosed && (part.toolUse.status == RunStatus.PENDING || completeCurrentKnownClosed || completeCurrentEndTurn)
            part.copy(toolUse = part.toolUse.copy(status = if (complete) RunStatus.COMPLETED else RunStatus.FAILED))
        })
    }
    return if (changed) closed else messages
}

/** Counts the tool uses open in [before] that [after] completed or failed. */
fun countDanglingTransitions(before: List<Message>, after: List<Message>): DanglingCounts {
    val open = before.flatMap { it.content }.filterIsInstance<ToolUseBlock>().filter { it.toolUse.status.isOpen() }.mapTo(HashSet()) { it.toolUse.id }
    val now = after.flatMap { it.content }.filterIsInstance<ToolUseBlock>().filter { it.toolUse.id in open }
    return DanglingCounts(now.count { it.toolUse.status == RunStatus.COMPLETED }, now.count { it.toolUse.status == RunStatus.FAILED })
}

private fun RunStatus.isOpen(): Boolean = this == RunStatus.PENDING || this == RunStatus.RUNNING
