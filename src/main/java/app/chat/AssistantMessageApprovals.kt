/*
 * Holds, as one value, a page-visibility flag, functions that look up a submission state by string
 * key, callbacks that take an AskRequest, the set of answered request IDs and a map from request
 * ID to AskRequest. The import aliases rename the model types: AskRequest is Approval, and the two
 * submission states are OwnerLookup and PromptAnswer.
 */
package app.chat

import app.model.Approval as AskRequest
import app.model.OwnerLookup as ApprovalSubmissionState
import app.model.PromptAnswer as AskUserSubmissionState

/**
 * Only the three viewed callbacks are nullable; every other callback must be supplied.
 */
internal data class AssistantMessageApprovals(
    val isPageVisible: Boolean,
    val approvalSubmissionState: (String) -> ApprovalSubmissionState,
    val onApprovalOptionSelected: (
        askRequest: AskRequest,
        requestId: String,
        optionId: String,
    ) -> Unit,
    val askUserSubmissionState: (String) -> AskUserSubmissionState,
    val onAskUserSubmit: (AskRequest, String) -> Unit,
    val onDismissAskUser: (AskRequest) -> Unit,
    val onApprovalCardViewed: ((AskRequest) -> Unit)?,
    val onPlanCardViewed: ((AskRequest) -> Unit)?,
    val onQuestionCardViewed: ((AskRequest) -> Unit)?,
    val answeredRequestIDs: Set<String>,
    val approvalsByRequestID: Map<String, AskRequest>,
)
