/*
 * Calls owner.streamConnectJob for the given page, client and backoff timer inside coroutineScope,
 * suspending invoke until that block completes.
 */
package app.cytalio

import app.feedback.BackoffTimer
import kotlinx.coroutines.coroutineScope

internal class SubmitRetryCoroutine(
    private val owner: QbotConversationViewModel,
    private val pageIndex: Int,
    private val client: Account,
    private val callback: BackoffTimer,
) {
    suspend operator fun invoke() {
        coroutineScope { owner.streamConnectJob(pageIndex, client, callback) }
    }
}
