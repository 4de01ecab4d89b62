/*
 * Builds a refresh result by starting the history fetch concurrently, then awaiting the thread and
 * the manifest mode. Under VM_ACTIVE or VM_PROBING it still waits for the fetch, then returns the
 * thread with no messages, an empty page and that mode. Otherwise the fetched page goes through
 * the prefetch cache and is merged with the thread under the window budget, and the result is
 * tagged RAW_ONLY.
 */
package app.session3

import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.ConversationWindowBudget
import app.model.RefreshMode
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.conversationRefresh(
    manifestAwaiter: Gate?,
    threadDeferred: Deferred<ConversationThread>,
    budget: ConversationWindowBudget,
    historyJob: CompletableDeferred<Result<Int?>>,
    prefetchCache: DetailPrefetchCache,
    sessionId: String,
): CancelPairingContinuation {
    // This starts before the thread is awaited so the fetch overlaps thread loading; it reads the
    // same gate and completes historyJob itself.
    val fetchedHistoryDeferred =
        async {
            historyFetch(
                manifestAwaiter = manifestAwaiter,
                historyJob = historyJob,
                prefetchCache = prefetchCache,
                sessionId = sessionId,
            )
        }
    val conversation = threadDeferred.await()
    // A missing gate or manifest falls back to RAW_ONLY, and getOrThrow rethrows a failed
    // manifest.
    val manifestResult = manifestAwaiter?.pendingManifest?.await()?.getOrThrow()
    val source = manifestResult?.mode ?: RefreshMode.RAW_ONLY
    if (source == RefreshMode.VM_ACTIVE || source == RefreshMode.VM_PROBING) {
        // 等待后台拉取结束，再返回空页
        fetchedHistoryDeferred.await()
        return CancelPairingContinuation(
            conversation = conversation.withMessages(emptyList()),
            page = ConversationMessagePage(emptyList(), false, null),
            source = source,
        )
    }
    val fetchedHistory = fetchedHistoryDeferred.await()
    val history = prefetchCache.awaitPrefetchReady(
        conversation = conversation,
        fetchedHistory = fetchedHistory,
        budget = budget,
    )

    val merged = AnalyticsTracker.mergeMessages(
        base = history,
        conversation = conversation,
        budget = budget,
        sequences = emptySet(),
    )
    return CancelPairingContinuation(
        conversation = conversation.withMessages(emptyList()),
        page = merged,
        source = RefreshMode.RAW_ONLY,
    )
}
