/*
 * Builds the lazy conversation list in a fixed order: an optional tail status row, then pending
 * entries, then grouped items, then at most one footer chosen from paging state. Each row is
 * keyed, so Compose can keep per-row state across recompositions.
 */
package app.cytalio

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * The instance itself is the LazyListScope content lambda, and every input is a val fixed at
 * construction, so new data needs a new instance.
 */
class QbotListContent2(val tailVisible: Boolean, val pagingState: QbotConversationState, val items: kotlin.collections.List<List<QbotItem>>, val hasMore: Boolean, val headers: kotlin.collections.List<*>, val headerBinder: QbotPanelState, val itemStates: Map<String, *>, val extras: Map<String, QbotItem>, val labels: Map<String, QbotItem>, val query: String?, val options: Map<String, java.time.Instant>, val compact: Boolean, val footerState: QbotConversationViewModel, val onRetry: (Any?) -> Unit, val scrollState: LazyListState, val onLoadMore: (Any?) -> Unit) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        if (tailVisible) {
            scope.item(key = "qbot.tailStatus") {
                QbotPagingStatus(pagingState, hasMore)
            }
        }
        // Pending entries are listed in reverse order.
        scope.items(
            pagingState.pendingItems.asReversed(),
            key = { pending -> pending.localId },
        ) { pending ->
            QbotPendingItem(pending, headers, pagingState, headerBinder)
        }
        // Lazy lists reject duplicate keys, so stableKey must give each group a key distinct from
        // every other group's.
        scope.items(
            items,
            key = { group -> group.stableKey(itemStates) },
        ) { group ->
            QbotItemListContent(
                entry = group,
                reactionState = extras,
                receiptState = labels,
                query = query,
                expandState = options,
                compact = compact,
                listState = footerState,
                onRetry = onRetry,
                headerBinder = headerBinder,
                requests = scrollState,
                onVisible = onLoadMore,
                conversationState = pagingState,
            )
        }
        // The loading row wins while a page loads; otherwise the older anchor shows if either
        // direction still has pages, and with neither there is no footer.
        if (pagingState.loadingPage) {
            scope.item(key = "qbot.paging") {
                QbotPagingLoading()
            }
        } else if (pagingState.hasOlder || pagingState.hasNewer) {
            scope.item(key = "qbot.older") {
                QbotOlderAnchor(pagingState, footerState)
            }
        }
    }
}
