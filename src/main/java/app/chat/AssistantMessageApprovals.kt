package app.chat

import app.model.Approval
import app.model.OwnerLookup
import app.model.PromptAnswer

/**
 * Callbacks and lookup state for approval, plan and ask-user cards in one assistant message. The
 * viewed callbacks are nullable, so a null one means that view is not reported.
 */
internal data class AssistantMessageApprovals(
    val isPageVisible: Boolean,
    val approvalSubmissionState: (String) -> OwnerLookup,
    val onApprovalOptionSelected: (
        askRequest: Approval,
        requestId: String,
        optionId: String,
    ) -> Unit,
    val askUserSubmissionState: (String) -> PromptAnswer,
    val onAskUserSubmit: (Approval, String) -> Unit,
    val onDismissAskUser: (Approval) -> Unit,
    val onApprovalCardViewed: ((Approval) -> Unit)?,
    val onPlanCardViewed: ((Approval) -> Unit)?,
    val onQuestionCardViewed: ((Approval) -> Unit)?,
    val answeredRequestIDs: Set<String>,
    val approvalsByRequestID: Map<String, Approval>,
)
