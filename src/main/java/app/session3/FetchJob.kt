/*
 * Wraps one resumable sync job, built from the request, key and budget, and runs it through the
 * client's runSuspendCatching.
 */
package app.session3

import app.coroutine.ResumableSyncJob
import app.model.ConversationWindowBudget
import app.sync.SyncRequest

internal class FetchJob(
    private val client: DetailPrefetchCache,
    private val request: SyncRequest,
    private val key: String,
    private val options: ConversationWindowBudget
) {
    suspend fun run() = client.runSuspendCatching(
        ResumableSyncJob(request, client, key, options)
    )
}
