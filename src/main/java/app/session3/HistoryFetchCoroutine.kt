/*
 * Loads the newest 50 messages of a session in descending order, unless the manifest mode is
 * VM_ACTIVE or VM_PROBING, in which case it returns an empty page. Either way historyJob is
 * completed: with null when the load is skipped, with the page's newest sequence number on
 * success, or with the failure for non-cancellation errors, which are still rethrown.
 */
package app.session3

import app.model.ConversationMessagePage
import app.model.RefreshMode
import app.model.SortOrder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred

internal suspend fun historyFetch(
    manifestAwaiter: Gate?,
    historyJob: CompletableDeferred<Result<Int?>>,
    prefetchCache: DetailPrefetchCache,
    sessionId: String,
): ConversationMessagePage {
    val manifestResult = manifestAwaiter?.pendingManifest?.await()?.getOrThrow()
    val source = manifestResult?.mode ?: RefreshMode.RAW_ONLY
    if (source == RefreshMode.VM_ACTIVE || source == RefreshMode.VM_PROBING) {
        historyJob.complete(Result.success(null))
        return ConversationMessagePage(emptyList(), false, null)
    }
    try {
        val page = prefetchCache.accountApi.loadMessages(sessionId, null, 50, SortOrder.DESC)
        historyJob.complete(Result.success(page.newestSequenceNumber))
        return page
    } catch (e: Exception) {
        // 取消时不写入失败结果，直接向上抛出
        if (e !is CancellationException) {
            historyJob.complete(Result.failure(e))
        }
        throw e
    }
}
