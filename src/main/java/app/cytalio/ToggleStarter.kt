package app.cytalio

import androidx.compose.foundation.lazy.LazyListState

class ToggleStarter(
    val running: Boolean,
    val timer: LazyListState,
) {
    /**
     * When running it animates the list back to item 0; otherwise it asks for a jump to item 0 at offset 0.
     */
    suspend fun start() {
        if (running) {
            timer.animateScrollToItem(0)
        } else {
            val saver = LazyListState.Saver
            timer.requestScrollToItem(0, 0)
        }
    }
}
