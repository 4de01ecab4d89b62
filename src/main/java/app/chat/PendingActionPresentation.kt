/*
 * Reports what the bottom overlay shows for pending actions, driven by the caller's flags and the
 * presentation queue. With a plan review in hand it marks that review shown and logs its queue
 * counts; otherwise it logs an approval and ask-user summary, then marks queued approval items and
 * collected question items as viewed through the view model.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.Approval
import app.model.AskUserPrompt
import app.model.ConversationThread

/**
 * 记录待处理操作的展示状态:
 *   - 有计划审批 -> 标记计划已展示, 记录 plan_review_decision_surface
 *   - 无计划审批 -> 记录 pending_action_presentation, 并标记排队中的审批与提问已展示
 */
internal fun presentPendingActions(
    sessionInfo: ConversationThread?,
    activePlanReview: Approval?,
    actionableRequestIds: Set<String>,
    queue: PendingBottomActionPresentation,
    approvals: List<Approval>,
    actionableApprovals: Set<String>,
    askUserActions: List<AskUserPrompt>,
    actionableAskUserActions: Set<String>,
    composerHidden: Boolean,
    viewModel: ConversationViewModel,
    overlayVisible: Boolean,
    entryAnimated: Boolean,
) {
    // Every later step logs or tracks something, so a hidden overlay records nothing at all.
    if (!overlayVisible) return

    if (activePlanReview != null) {
        val active = activePlanReview
        viewModel.trackPlanShown(active)
        val queueSupported = viewModel.queueStore.isQueueSupported()
        val sid = sessionInfo?.id
        // The actionable flag only goes into the log line; it reflects whether isActionable finds
        // the review's id in actionableRequestIds.
        val focus = isActionable(active.id, actionableRequestIds)
        val planCount = queue.queuedActionItems.size
        val approvalCount = queue.queuedApprovalItems.size
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "plan_review_decision_surface visible composerHidden=$composerHidden " +
                "queueSupported=$queueSupported sid=$sid requestID=${active.id} " +
                "actionable=$focus queuedActionCount=$planCount queuedApprovalCount=$approvalCount",
            null,
        )
    } else {
        val queueSupported = viewModel.queueStore.isQueueSupported()

        // Counts approvals that isPlanModeApproval accepts; for example three approvals of which
        // one is plan-mode log approvalCount=3 and enterPlanCount=1.
        var planCountTotal = 0
        for (approval in approvals) {
            if (isPlanModeApproval(approval)) {
                planCountTotal += 1
            }
        }

        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "pending_action_presentation owner=detail_bottom_overlay composerHidden=$composerHidden " +
                "queueSupported=$queueSupported approvalCount=${approvals.size} " +
                "approvalActionableCount=${actionableApprovals.size} " +
                "askUserCount=${askUserActions.size} " +
                "askUserActionableCount=${actionableAskUserActions.size} " +
                "entryAnimated=$entryAnimated enterPlanCount=$planCountTotal",
            null,
        )

        // This checks the queue's own activePlanReview, not the parameter: queued approval items
        // are tracked as viewed only when the queue holds no active plan review, otherwise none
        // are tracked.
        val isPlanModeEnterReview = queue.activePlanReview == null
        val planReviewComponents = if (isPlanModeEnterReview) {
            queue.queuedApprovalItems
        } else emptyList()

        for (planReview in planReviewComponents) {
            viewModel.trackApprovalViewed(planReview)
        }

        // Question items are tracked whatever the outcome of the check above.
        val actionComponents = queue.collectActionItems()
        for (actionComponent in actionComponents) {
            viewModel.trackQuestionViewed(actionComponent)
        }
    }
}
