package app.cytalio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnevio.mobile.R
import com.alnevio.mobile.features.qbot.QbotItem
import java.time.Instant

// What the QbotListContent2 (the conversation list's rows) calls. The row
// composables are written from their names and arguments (the layout is a guess).

/** A queued send's id, its item's (the list keys each pending row by it). */
val QbotConversationItem.localId: String get() = item.id

/** The sends still queued, as QbotListContent2 lists them. */
val QbotConversationState.pendingItems: List<QbotConversationItem> get() = outgoing

/**
 * A group's lazy-list key: its leading item's id, with that item's request state when [states] holds one, so a
 * state change gives the group a new key.
 */
fun List<QbotItem>.stableKey(states: Map<String, *>): String {
    val id = first().itemId
    return states[id]?.let { "$id#$it" } ?: id
}

/**
 * One group of the conversation's items in the form QbotListContent2 calls it (the group itself rather than the list
 * and its index); its arguments are [QbotItemListContent]'s in order, under that caller's names.
 */
@Composable
fun LazyItemScope.QbotItemListContent(
    entry: List<QbotItem>,
    reactionState: Map<String, QbotItem>,
    receiptState: Map<String, QbotItem>,
    query: String?,
    expandState: Map<String, Instant>,
    compact: Boolean,
    listState: QbotConversationViewModel,
    onRetry: (Any?) -> Unit,
    headerBinder: QbotPanelState,
    requests: LazyListState,
    onVisible: (Any?) -> Unit,
    conversationState: QbotConversationState,
) = QbotItemListContent(
    listOf(entry), reactionState, receiptState, query, expandState, compact, listState, onRetry, headerBinder,
    requests, onVisible, conversationState, 0,
)

/** The list's tail row: the failed page's notice, else a small spinner while more is to come ([hasMore]). */
@Composable
fun QbotPagingStatus(state: QbotConversationState, hasMore: Boolean) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp).testTag("qbot.list.tailStatus"), horizontalArrangement = Arrangement.Center) {
        if (state.pageFailed) {
            Text(stringResource(R.string.qbot_page_failed), fontSize = 12.sp)
        } else if (hasMore) {
            CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
        }
    }
}

/** A queued send, shown faded until it is delivered; a quoted item's quote opens through [panel] ([headers] and [state] are not read). */
@Composable
fun QbotPendingItem(pending: QbotConversationItem, headers: List<*>, state: QbotConversationState, panel: QbotPanelState) {
    val item = pending.item
    Column(Modifier.fillMaxWidth().alpha(0.6f).testTag("qbot.pending.${item.id}")) {
        if (item.summary.quote != null) {
            TextButton(onClick = { panel.onQuoteClick(item) }) { Text(text = "> " + item.summary.quote?.text.orEmpty(), fontSize = 12.sp) }
        }
        Text(text = item.summary.text.orEmpty(), modifier = Modifier.padding(horizontal = 12.dp))
    }
}

/** The row shown while a page loads. */
@Composable
fun QbotPagingLoading() {
    Box(Modifier.fillMaxWidth().padding(vertical = 8.dp).testTag("qbot.list.paging"), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
    }
}

/** The row that loads the next page: the older one while the window has one, else the newer one. */
@Composable
fun QbotOlderAnchor(state: QbotConversationState, viewModel: QbotConversationViewModel) {
    Box(Modifier.fillMaxWidth().testTag("qbot.list.older"), contentAlignment = Alignment.Center) {
        TextButton(onClick = { viewModel.loadAdjacentPage(state.hasOlder) }) {
            Text(stringResource(if (state.hasOlder) R.string.qbot_load_older else R.string.qbot_load_newer))
        }
    }
}
