/*
 * Handles boolean emissions from the list's edge triggers: kind 0 is the top edge, and any other
 * kind is the bottom edge. For the top edge, it reads the view model and event log flags and
 * decides on either a LoadRequest or HomeArtworkLoader. It logs every input and calls
 * notifyQueueChanged only for a LoadRequest. For the bottom edge, it logs the state and calls
 * flushQueue unless the event log is cache-only. A false emission does nothing in either branch.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListState
import app.diagnostics.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal class PrefetchTrigger(
    private val state: LazyListState,
    private val screen: ConversationViewModel,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val prefetch = value as Boolean
                if (!prefetch) return
                val snapshot = state.layoutInfo
                val streaming = screen.loadsFromCache()
                val events = screen.eventLog
                val stale = events.isStale()
                val loading = screen.isStalled()
                val initialLoad = events.isInitialLoad()
                val failed = screen.hasFailed()
                val offline = events.hasNewerWindow()
                // A request is made only if none of stalled, initialLoad, failed or hasNewerWindow
                // holds, and the log is not stale while loading from cache. For example,
                // streaming=true with stale=true blocks it.
                val decision = if ((!streaming || !stale) && !loading && !initialLoad && !failed && !offline) {
                    // The request's cacheOnly flag carries the loadsFromCache result.
                    LoadRequest(streaming)
                } else HomeArtworkLoader
                val lastVisible = snapshot.visibleItemsInfo.lastOrNull()?.index ?: -1
                AppLogger.log("Alnevio.Window", "screen.topTrigger prefetch=$prefetch decision=$decision lastVisible=$lastVisible total=${snapshot.totalItemsCount} avgItemPx=${averageItemHeight(snapshot)} viewportPx=${ConversationDetailScreen.computeScrollOffset(screen, snapshot)} hasOlder=${screen.hasOlder()} isLoadingOlder=${screen.isLoadingOlder()} stalled=${screen.isStalled()} waitingSync=${events.isInitialLoad()} failed=${screen.hasFailed()} offlineBlocked=${events.hasNewerWindow()}", null)
                // The log runs before this check, so blocked decisions are still recorded.
                val loadRequest = decision as? LoadRequest ?: return
                screen.notifyQueueChanged(loadRequest.cacheOnly)
            }
            else -> {
                if (value as Boolean) {
                    val firstVisible = state.firstVisibleItemIndex
                    val newer = screen.isStreaming()
                    val events = screen.eventLog
                    val loading = screen.isTurnRunning()
                    val idle = screen.isStreamIdle()
                    val stale = events.getPageCount()
                    val blocked = events.isCacheOnly()
                    AppLogger.log("Alnevio.Window", "screen.bottomTrigger prefetch=$value firstVisible=$firstVisible hasNewer=$newer isLoadingNewer=$loading atLiveTail=$idle pendingNew=$stale offlineBlocked=$blocked", null)
                    // isCacheOnly is read again here instead of reusing blocked, so the flush
                    // follows the current value.
                    if (!events.isCacheOnly()) {
                        screen.flushQueue()
                    }
                }
            }
        }
    }
}
