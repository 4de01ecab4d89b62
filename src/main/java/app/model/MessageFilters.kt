package app.model

/**
 * Control message type names (internal protocol messages, not shown to user).
 */
private val controlMessageTypes =
  setOf(
    "control_request",
    "control_response",
    "control_cancel",
    "control_cancel_request"
  )

/**
 * Returns true if this message indicates the end of streaming.
 */
fun Message2.isTerminalMessage(): Boolean =
  semanticType.equals("result", ignoreCase = true) ||
    semanticType.equals("system.interrupt", ignoreCase = true) ||
    turnFailure != null ||
    role == MessageRole.ASSISTANT && stopReason.equals("end_turn", ignoreCase = true)

/**
 * Returns true if this is a user message visible to the user (not a control message).
 */
fun Message2.isNonControlUserMessage(): Boolean =
  role == MessageRole.USER &&
    !controlMessageTypes.contains(semanticType?.lowercase())
