/*
 * Yields once, then scrolls the list to its first item with no offset if the panel is open.
 */
package app.voice4

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.yield

suspend fun ToggleVoicePanelEffect(listState: LazyListState, panelOpen: MutableState<Boolean>) {
    // Yielding first lets other pending work run before panelOpen is read.
    yield()
    if (panelOpen.value) {
        listState.scrollToItem(0, 0)
    }
}
