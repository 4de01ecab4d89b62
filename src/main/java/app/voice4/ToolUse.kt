package app.voice4

/**
 * Approval state for a tool call, with a flag for whether it is running.
 */
data class ToolUse(val id: String, val running: Boolean) : ApprovalState
