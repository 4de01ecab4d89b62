/*
 * Pairs an optional awaited question page with a deadline per resume reason.
 */
package app.chat

internal data class AskUserInputGuardState(
    val waitingForQuestionPage: Int?,
    val deadlinesByReason: Map<ResumeReason, Long>,
)
