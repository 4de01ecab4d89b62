package app.cytalio

import t0.w_2
import androidx.compose.foundation.lazy.LazyListState

class ToggleStarter(
    val running: Boolean,
    val timer: LazyListState,
) {
    /**
     * When running it calls w_2.f; otherwise the timer is reset with j(0, 0).
     */
    suspend fun start() {
        if (running) {
            w_2.f(timer)
        } else {
            val saver = LazyListState.Saver
            timer.j(0, 0)
        }
    }
}
