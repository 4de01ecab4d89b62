/*
 * After a 300 ms quiet period, starts an SSE-triggered sync run unless foregroundCount is
 * positive.
 */
package app.chat

import kotlinx.coroutines.delay

/** Trailing-edge debounce coordinator. */
internal class SseRetryDelay(private val debouncer: RefreshDebouncer) {
    suspend fun run() {
        delay(300L)
        debouncer.debounceJob = null
        // Returning early leaves pendingRefresh set.
        if (debouncer.foregroundCount > 0) {
            return
        }
        debouncer.pendingRefresh = false
        debouncer.startRun(
            SyncState.SSE_PRIMARY,
            TriggerOrigin.SSE,
        )
    }
}
