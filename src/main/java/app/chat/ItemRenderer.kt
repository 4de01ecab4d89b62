/*
 * Returns a lazy-list item lambda that looks up the row at the given index in holder.items and
 * draws it with ItemContent, passing the other arguments through unchanged.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal fun itemRenderer(
    holder: OverlayUpdate,
    scrollable: Boolean,
    expanded: MutableState<Boolean>,
    scrollState: TextBoundsOffsetModifier,
    cache: HashMap<String, VmPreparedMarkdown>,
    enabled: Boolean,
    selectable: Boolean,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = holder.items[index]

    val content: @Composable () -> Unit = {
        ItemContent(item, expanded, scrollState, index, cache, enabled, selectable)
    }
    if (scrollable) {
        // Only when scrollable is true is the row wrapped in a SelectionContainer.
        SelectionContainer {
            content()
        }
    } else {
        content()
    }
}
