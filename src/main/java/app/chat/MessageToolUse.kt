package app.chat

import app.model.Message
import app.model.MessageRole

private val controlSemanticTypes = setOf("control_cancel_request", "control_cancel", "control_request", "control_response")

/**
 * Whether the messages after the latest real user turn end with an assistant message that stopped
 * for a tool use: the [Message] form of [SessionStatusUtils.endsWithToolUse], which reads the
 * timeline's Message2. Control messages sent with the user role don't start a turn, and with no
 * user turn at all the answer is false.
 */
fun List<Message>.endsWithToolUse(): Boolean {
    val lastUserIndex = indexOfLast { it.role == MessageRole.USER && it.semanticType?.lowercase() !in controlSemanticTypes }
    if (lastUserIndex < 0) return false
    val lastAssistant = drop(lastUserIndex + 1).lastOrNull { it.role == MessageRole.ASSISTANT } ?: return false
    return lastAssistant.stopReason == "tool_use"
}
