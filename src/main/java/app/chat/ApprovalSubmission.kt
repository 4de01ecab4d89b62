package app.chat

import app.model.Approval
import app.model.ApprovalStatus
import app.model.OwnerLookup
import app.model.Sending
import app.model.Submitted

/**
 * Whether an approval card takes a decision: the card is enabled, the approval is still pending with no option stored,
 * and no decision is in flight or already submitted (an idle or failed submission may be tried again).
 */
fun canSubmitApproval(enabled: Boolean, approval: Approval, submissionState: OwnerLookup): Boolean =
    enabled && approval.status == ApprovalStatus.PENDING && approval.selectedOption == null &&
        submissionState !is Sending && submissionState !is Submitted
