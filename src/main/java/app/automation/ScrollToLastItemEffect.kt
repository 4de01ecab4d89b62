/*
 * Jumps a lazy list to its last item each time itemCount changes.
 */
package app.automation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * 条目数变化时跳到列表的最后一项。
 */
@Composable
private fun ScrollToLastItemEffect(listState: LazyListState, itemCount: Int) {
    // Keyed on itemCount, so a new count cancels any running scroll and starts again.
    LaunchedEffect(itemCount) {
        // 以布局中的总条目数为准，空列表时停在 0。
        val lastIndex = (listState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0)
        listState.scrollToItem(lastIndex)
    }
}
