package app.voice4

/**
 * Approval state that carries thinking text.
 */
data class Thinking(val text: String) : ApprovalState
