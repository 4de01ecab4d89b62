/*
 * Jumps the list without animation to its last item, but only when the flag is on and there are
 * items.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState

suspend fun ConditionalRemoveCoroutine(
    listState: LazyListState,
    items: ArrayList<*>,
    enabled: MutableState<Boolean>
) {
    if (enabled.value && items.isNotEmpty()) {
        listState.scrollToItem(items.lastIndex, 0)
    }
}
