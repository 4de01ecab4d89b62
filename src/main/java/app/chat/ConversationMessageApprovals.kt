package app.chat

import app.model.Approval
import app.model.ArtifactTempRoot
import app.model.AskUserPrompt
import app.model.OwnerLookup
import app.model.PermissionDecision
import app.model.PromptAnswer
import app.model.RequestStatusIdle

/**
 * The approval, plan-review and ask-user state of one conversation message, with the callbacks its
 * cards call. The submission states are looked up by approval or prompt id (an unknown id is idle);
 * the shown callbacks report a card that became visible while the page is visible.
 */
class ConversationMessageApprovals(
    @JvmField val isPageVisible: Boolean = true,
    val approvalState: (String) -> OwnerLookup = { ArtifactTempRoot },
    /** The approval, the option chosen (null: the default decision) and the user's note. */
    val onApprovalDecision: (Approval, PermissionDecision?, String?) -> Unit = { _, _, _ -> },
    val askUserState: (String) -> PromptAnswer = { RequestStatusIdle },
    /** The prompt and its answers by question id. */
    val onAskUserSubmit: (AskUserPrompt, Map<String, String>) -> Unit = { _, _ -> },
    val onAskUserDismiss: (AskUserPrompt) -> Unit = {},
    val onApprovalShown: (Approval) -> Unit = {},
    val onPlanReviewShown: (Approval) -> Unit = {},
    val onAskUserShown: (AskUserPrompt) -> Unit = {},
    /** Approval ids the user has already decided here, before the server's status says so. */
    val handledApprovalIds: Set<String> = emptySet(),
    /** Approvals by the request id of the tool use that asked for them. */
    val approvalLinks: Map<String, Approval> = emptyMap(),
) {
    val isVisible: Boolean
        get() = isPageVisible
}
