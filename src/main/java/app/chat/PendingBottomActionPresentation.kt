package app.chat

import app.model.Approval
import app.model.AskUserPrompt

/**
 * What the detail's bottom overlay holds pending: the plan under review (when one is), and the
 * approvals and ask-user prompts queued behind it.
 */
internal data class PendingBottomActionPresentation(
    val activePlanReview: Approval?,
    val queuedApprovalItems: List<Approval>,
    val queuedActionItems: List<AskUserPrompt>,
) {
    /** The queued prompts the overlay shows as questions. */
    fun collectActionItems(): List<AskUserPrompt> = queuedActionItems
}

/** Whether the request [id] takes input now: it is one of [actionableIds]. */
internal fun isActionable(id: String, actionableIds: Set<String>): Boolean = id in actionableIds

/** An approval that asks to enter plan mode (its tool is EnterPlanMode, however it is spelled). */
internal fun isPlanModeApproval(approval: Approval): Boolean =
    approval.toolName.orEmpty().filter { it.isLetterOrDigit() }.lowercase() == "enterplanmode"
