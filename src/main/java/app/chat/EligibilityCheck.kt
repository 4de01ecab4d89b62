package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.session3.WindowPositioner

/**
 * Whether the conversation list is near one of its ends, read in a snapshot flow for [PrefetchTrigger] (written: no
 * file holds it; ToolStatusCollector builds it). Kind 0 asks for the top (the first three rows show: older rows may
 * load), any other kind for the bottom (the last three rows show: newer rows may load). An empty list is at neither
 * end. The positioner and the two states are what the frame captures; the check reads only the list (a guess).
 */
internal class EligibilityCheck(
    private val listState: LazyListState,
    @Suppress("UNUSED_PARAMETER") viewModel: ConversationViewModel,
    @Suppress("UNUSED_PARAMETER") positioner: WindowPositioner,
    @Suppress("UNUSED_PARAMETER") pendingState: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") resultState: MutableState<Any?>,
    private val kind: Int,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val info = listState.layoutInfo
        if (info.totalItemsCount == 0) return false
        return if (kind == 0) {
            listState.firstVisibleItemIndex <= EDGE_ROWS
        } else {
            (info.visibleItemsInfo.lastOrNull()?.index ?: -1) >= info.totalItemsCount - 1 - EDGE_ROWS
        }
    }

    private companion object {
        const val EDGE_ROWS = 2
    }
}
