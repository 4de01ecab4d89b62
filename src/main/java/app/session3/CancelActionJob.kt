/*
 * Cancels an approval through the account API with the given payload, then stores Submitted with
 * the supplied decision in the status map. It passes the in-flight request IDs plus this request
 * ID to holder.analytics. Any other exception becomes a Failed2 entry.
 */
package app.session3

import app.chat.ChatHelpers
import kotlin.Pair
import kotlin.coroutines.cancellation.CancellationException
import app.model.Approval
import app.model.ApprovalPayload
import app.model.ConversationThread
import app.model.Failed2
import app.model.PermissionDecision
import app.model.Submitted

internal class CancelActionJob(
    private val holder: ChatStateHolder,
    private val thread: ConversationThread,
    private val approval: Approval,
    private val payload: ApprovalPayload,
    private val decision: PermissionDecision,
) {
    suspend fun invoke() {
        try {
            holder.accountApi.cancelApproval(thread.id, approval.requestID, payload)
            holder.setStatusMap(holder.getStatusMap() + Pair(approval.requestID, Submitted(decision)))
            holder.analytics(holder.getInFlightRequestIds() + approval.requestID)
        } catch (e: CancellationException) {
            // Rethrown so a cancelled coroutine is not shown as a failed cancel.
            throw e
        } catch (e: Exception) {
            holder.setStatusMap(
                holder.getStatusMap() + Pair(approval.requestID, Failed2(decision, ChatHelpers.buildErrorDisplay(e, holder.context)))
            )
        }
    }
}
