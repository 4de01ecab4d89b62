package app.notification.task

import app.auth3.ApprovalChoice
import app.auth3.AuthStateStore
import kotlinx.coroutines.CompletableDeferred

/** An attention action in flight (TaskAttentionHandler): the decision it carries and the result its waiters share. */
internal class PendingTask(
    val choice: ApprovalChoice,
    val actionToken: String,
    val issuedAt: Long,
) {
    val result = CompletableDeferred<AuthStateStore>()
}
