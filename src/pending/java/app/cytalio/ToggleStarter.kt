package app.cytalio

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListState

class ToggleStarter(
    val running: Boolean,
    val timer: LazyListState,
) {
    /**
     * When running it calls LazyListState.f; otherwise the timer is reset with j(0, 0).
     */
    suspend fun start() {
        if (running) {
            LazyListState.f(timer)
        } else {
            val saver = LazyListState.Saver
            timer.j(0, 0)
        }
    }
}
