package app.cytalio

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp
import com.alnevio.mobile.features.qbot.QbotItem
import java.time.Instant

// What the QbotItemListContent (one group of the conversation's items) calls,
// written (no file holds it). The rules are guesses from the names and the comments of that file.

/** How a group joins its neighbours: to the item before it, to the item after it. */
data class ItemGrouping(val joinsPrevious: Boolean, val joinsNext: Boolean)

/** The spacing between two items that sit tight together. */
val CompactItemSpacing = 4.dp

/** Whether the group may run animations. */
val LocalAnimated = staticCompositionLocalOf { false }

/** The action of the group's leading item, null when it has none. */
val LocalItemAction = compositionLocalOf<(() -> Unit)?> { null }

/** A finished item: not streaming any more. */
val QbotItem.finished: Boolean get() = !isStreaming

/** An item with an action of its own: a card, a task or a schedule. */
val QbotItem.actionable: Boolean get() = kind in setOf("card", "task", "schedule")

/** A compact item: a status line or a tool call. */
fun isCompact(item: QbotItem): Boolean = item.kind == "status" || item.toolCall != null

/** An item that stacks with its neighbours of the same role: an attachment or an artifact. */
fun isStackable(item: QbotItem): Boolean = item.kind == "attachment" || item.kind == "artifact"

/** Whether [next] continues [item]: the same role, neither deleted. A missing next item continues nothing. */
fun isContinuation(item: QbotItem, next: QbotItem?): Boolean =
    next != null && item.role == next.role && !item.deleted && !next.deleted

/**
 * A group of the conversation's items, each drawn by the built renderItem (a tap hands it to [onSelect]); the
 * grouping, pending times, panel layout, list state and actions are kept.
 */
@Composable
fun ItemGroupContent(
    pendingUpdates: Map<String, Instant>, first: QbotItem, onSelect: (Any?) -> Unit, group: List<QbotItem>,
    layoutSpec: QbotPanelState, listState: LazyListState, onAction: (Any?) -> Unit, host: QbotConversationState,
    grouping: ItemGrouping,
) {
    Column {
        group.forEach { item -> renderItem(item) { onSelect(it) } }
    }
}

// The conversation state's reads of the StateUpdateAction2 (mode 0, the pin to
// the newest row), written: guesses from the state's fields.

/** An older page loads: a page load while older pages exist. */
val QbotConversationState.isLoadingOlder: Boolean get() = loadingPage && hasOlder

/** The page's revision: how many times the newest items were asked to show (its scrollToLatest signal). */
val QbotConversationState.revision: Long get() = scrollToLatest.toLong()
