/*
 * Handles each viewport snapshot of the conversation list in order. It decides whether the list
 * follows the bottom, jumps back to the latest item, and trims the card runner to the cards kept.
 * It then publishes the on-screen ids and pages older or newer items near an edge. loadingFlag
 * carries the follow state between snapshots, and nothing runs while an unread or exchange jump is
 * positioned.
 */
package app.cytalio

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class QbotSyncTask(
    val chatSession: QbotConversationViewModel,
    val density: Float,
    val settingsState: MutableState<QbotConversationState>,
    val loadingFlag: MutableState<Boolean>,
    val itemQueue: MutableIntState,
    val delayMillis: MutableState<Long>,
    val listState: LazyListState,
) : FlowCollector<QbotViewport> {
    /**
     * emit suspends until sync returns, so snapshots never overlap.
     */
    override suspend fun emit(value: QbotViewport) = sync(value)

    suspend fun sync(viewport: QbotViewport) {
        val s = settingsState.value
        // While a jump is being positioned the list is not following the bottom.
        if (s.locatingUnread || s.positioningExchange) {
            app.ui3.setFlag(loadingFlag, false)
            return
        }
        val hasBottom = viewport.hasNewer
        val settling = viewport.scrolling
        // Following stops when newer pages remain, or when scrolling away from the bottom with
        // itemQueue at zero. It resumes at the bottom and otherwise keeps its value.
        if (hasBottom || (settling && itemQueue.intValue == 0 && !viewport.atBottom)) {
            app.ui3.setFlag(loadingFlag, false)
        } else if (viewport.atBottom) {
            app.ui3.setFlag(loadingFlag, true)
        }
        // A followed list that sits off the bottom while not scrolling jumps back without
        // animation, but only if sendRequest is not above delayMillis.
        if (isTrue(loadingFlag) && !settling && !viewport.atBottom &&
            settingsState.value.sendRequest <= delayMillis.value
        ) {
            scrollToLatest(listState, itemQueue, animated = false)
        }
        // Only an unfollowed list anchors paging on its first visible item.
        val anchorId = if (isTrue(loadingFlag)) null else viewport.visibleItems.firstOrNull() as String?
        val colWidth = (viewport.height / density).toInt()

        val MAX_PAGE_ITEMS = 4000
        val state = chatSession
        val pinnedIds = viewport.visibleItems.map { it as String }.toSet()
        colWidth.coerceIn(1, MAX_PAGE_ITEMS)

        // The page window and the card runner are left alone while a jump is being positioned.
        if (!state.state.value.locatingUnread && !state.state.value.positioningExchange) {
            // The page window gets its anchor and the visible ids as pins before its sorted items
            // are read.
            val pageList = state.pageList
            pageList.target = anchorId
            pageList.pinnedIds = pinnedIds
            val runner = state.connectors
            val sortedItems = pageList.sortedItems()
            val cards = runner.entries
            runner.pendingIds = pinnedIds
            // Visible ids plus the selected and details ids when present. For example, visible
            // {a,b}, selected c and details null give {a,b,c}.
            val keptIds = pinnedIds + arrayOf(runner.selectedId.value, runner.detailsId).filterNotNull()
            // Cards whose connector result is ready stay kept even when off screen.
            val readyIds = runner.loadJobs.keys.filter { id ->
                cards.value[id]?.card?.result?.status == "ready"
            }
            val keepIds = keptIds + readyIds
            // Every connector outside the kept and ready ids is removed.
            val staleIds = cards.value.keys.filter { it !in keepIds }
            for (id in staleIds) {
                runner.removeConnector(id)
            }
            // The runner is fed the kept items in the page window's sort order.
            runner.syncItems(ArrayList(sortedItems.filter { it.id in keepIds }))
        }

        // Exposure ids are published on every snapshot that gets past the first jump check.
        val onScreenIds = (viewport.exposureVisible as List<*>).map { it as String }.toSet()
        state.visibleItemIds = onScreenIds
        state.setVisibleItems(onScreenIds)

        // Page towards whichever edge is near.
        if (!viewport.canPage) return
        // Older pages come first, loading when near the top or when the viewport needs filling.
        // Newer pages load only otherwise and only when near the bottom.
        if (viewport.hasOlder && (viewport.needsFill || viewport.olderNear)) {
            val session = chatSession
            session.loadAdjacentPage(true)
        } else if (viewport.hasNewer && viewport.newerNear) {
            val session = chatSession
            session.loadAdjacentPage(false)
        }
    }
}
