package app.cytalio

import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls the conversation list to the item at [index]; [offset] gives the pixels to keep above it
 * (the list's top inset as the scroll callback reads it), and [key] is the item's virtual line.
 */
suspend fun scrollToItem(state: LazyListState, index: Int, key: String, offset: () -> Any?) {
    state.scrollToItem(index, -((offset() as? Number)?.toInt() ?: 0))
}
