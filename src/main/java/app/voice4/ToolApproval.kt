/*
 * A tool decision with an outcome and optional feedback, printed as Approval(...).
 */
package app.voice4

data class ToolApproval(
    val outcome: String,
    val feedback: String?,
) : ToolDecision {
    override fun toString(): String = "Approval(outcome=$outcome, feedback=$feedback)"
}
