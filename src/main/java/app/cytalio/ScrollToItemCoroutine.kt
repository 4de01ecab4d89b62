/*
 * Scrolls a lazy list to the row that holds a given item id, shifting the index past outgoing
 * entries and an extra offset.
 */
package app.cytalio

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.alnevio.mobile.features.qbot.QbotItem

internal class ScrollToItemCoroutine(
    private val key: String,
    private val state: LazyListState,
    private val itemsState: MutableState<List<List<QbotItem>>>,
    private val indexMap: MutableState<Map<String, String>>,
    private val pageState: MutableState<QbotConversationState>,
    private val offsetState: MutableState<Int>,
    private val callback: MutableState<*>
) {
    suspend fun run() {
        val lineCount: Int = itemsState.value.indexOfFirst { line -> line.any { it.itemId == key } }
        // With no index entry for the key, the method returns without scrolling, even when a row
        // matched.
        val virtualLine = indexMap.value[key] ?: return
        if (lineCount >= 0) {
            // Row 3 with 2 outgoing entries and an offset of 1 gives index 6; an unmatched row
            // gives -1 and is filtered out by the check above.
            val cursorOffset = lineCount + pageState.value.outgoing.size + offsetState.value
            val scrollCallback = QbotUiActions(callback, 1)
            scrollToItem(state, cursorOffset, virtualLine, scrollCallback)
        }
    }
}
