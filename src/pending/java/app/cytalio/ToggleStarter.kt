package app.cytalio

import t0.w_2

class ToggleStarter(
    val running: Boolean,
    val timer: w_2,
) {
    /**
     * When running it calls w_2.f; otherwise the timer is reset with j(0, 0).
     */
    suspend fun start() {
        if (running) {
            w_2.f(timer)
        } else {
            val saver = w_2.w
            timer.j(0, 0)
        }
    }
}
