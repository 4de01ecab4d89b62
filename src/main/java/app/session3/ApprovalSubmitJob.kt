/*
 * Sends a permission decision for an approval request and records the result in the holder's
 * status map under the approval's request ID. It stores Submitted on success, or Failed2 with the
 * decision and a display error on any exception.
 */
package app.session3

import app.chat.ChatHelpers
import kotlin.Pair
import app.model.Approval
import app.model.ConversationThread
import app.model.Failed2
import app.model.PermissionDecision
import app.model.Submitted
import app.model.isDenied

internal class ApprovalSubmitJob(
    private val holder: ChatStateHolder,
    private val thread: ConversationThread,
    private val approval: Approval,
    private val decision: PermissionDecision,
    private val permissionUpdates: String,
) {
    suspend fun invoke() {
        try {
            holder.trackEvent("key_action_performed", mapOf(Pair("action_type", "approval")))
            holder.accountApi.submitApproval(
                thread.id, approval.requestID, decision,
                suggestPermissionUpdates = permissionUpdates.ifEmpty { null },
            )
            holder.setStatusMap(
                holder.getStatusMap() + Pair(approval.requestID, Submitted(decision))
            )
            holder.trackEvent(
                "first_approval_completed",
                mapOf(
                    Pair("task_id", thread.id),
                    Pair("action", if (decision.isDenied) "deny" else "allow"),
                )
            )
        } catch (e: Exception) {
            holder.setStatusMap(
                holder.getStatusMap() + Pair(approval.requestID, Failed2(decision, ChatHelpers.buildErrorDisplay(e, holder.context)))
            )
        }
    }
}
