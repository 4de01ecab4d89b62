package app.cytalio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyListState
import com.alnevio.mobile.features.qbot.QbotExchangeAnchor
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * The list's scroll callback for an item section (QbotComposeLambda2 kind 0): kind 0 (a group) keeps the first visible
 * row where it is while the group's height changes; kind 1 (a single row) brings the newest row, index 0, back into view.
 */
class QbotListAction(private val listState: LazyListState, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            listState.requestScrollToItem(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset)
        } else {
            listState.requestScrollToItem(0)
        }
    }
}

/** Several qbot items shown as one section: each item's card, one under the other. */
object QbotItemGroup {
    @Composable
    fun content(entries: List<*>, panelState: QbotPanelState, onScroll: () -> Unit) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            entries.filterIsInstance<QbotItem>().forEach { renderItem(it, panelState) }
        }
        // A group that grows or shrinks keeps the list where the reader left it.
        LaunchedEffect(entries.size) { onScroll() }
    }
}

/**
 * One qbot item: its card, tight to its neighbours on the joined edges; a tap hands the item to [receipt]. The
 * exchange anchor that belongs to this item shows its text under the card.
 */
object QbotItemRow {
    @Composable
    fun content(
        message: QbotItem,
        panelState: QbotPanelState,
        receipt: (Any?) -> Unit,
        anchor: QbotExchangeAnchor?,
        corners: BubbleCorners,
        onScroll: () -> Unit,
    ) {
        Column(
            Modifier
                .padding(top = if (corners.joinsAbove) 0.dp else 4.dp, bottom = if (corners.joinsBelow) 0.dp else 4.dp)
                .clickable { receipt(message) },
        ) {
            renderItem(message, panelState)
            anchor?.text?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
        // The anchored item is brought into view when the anchor lands on it.
        if (anchor != null) LaunchedEffect(anchor.itemId) { onScroll() }
    }
}
