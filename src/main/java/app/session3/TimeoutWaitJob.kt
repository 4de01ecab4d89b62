/*
 * Waits five seconds, then releases the window positioner with the reason "timeout".
 */
package app.session3

import kotlinx.coroutines.delay

internal class TimeoutWaitJob(private val positioner: WindowPositioner) {
    suspend fun invoke() {
        delay(5_000L)
        positioner.release("timeout")
    }
}
