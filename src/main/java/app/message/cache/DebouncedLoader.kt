/*
 * Coalesces reload requests into one coroutine that reruns action while requests keep arriving,
 * spacing runs 2 s apart unless an urgent request ends the wait; the state is unlocked vars shared
 * with that job.
 */
package app.message.cache

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class DebouncedLoader(
    private val scope: CoroutineScope,
    private val clock: () -> Long = SystemClock::uptimeMillis,
    private val action: suspend () -> Unit,
) {
    private var reloadJob: Job? = null
    private var pending = false
    private var immediate = false
    private var lastReloadMs: Long? = null
    private var generation = 0L
    private val urgent = Channel<Unit>(Channel.CONFLATED)

    fun reset() {
        generation += 1
        pending = false
        immediate = false
        reloadJob?.cancel()
        reloadJob = null
    }

    fun requestReload(urgentEvent: Boolean) {
        pending = true
        if (urgentEvent) {
            immediate = true
            urgent.trySend(Unit)
        }
        // A running job sees pending on its next loop check.
        if (reloadJob?.isActive == true) return
        generation += 1
        val sequence = generation
        reloadJob = scope.launch(start = CoroutineStart.LAZY) {
            try {
                while (pending) {
                    // Discards an earlier signal so it cannot end this pass's wait.
                    urgent.tryReceive()
                    // Reloads are spaced at least 2 s apart unless an urgent request arrives.
                    val delayMs = lastReloadMs
                        ?.let { 2_000L - (clock() - it).coerceAtLeast(0L) }
                        ?: 0L
                    // Example: a last run 500 ms ago gives delayMs 1500, which an urgent signal
                    // can end early.
                    if (!immediate && delayMs > 0L) withTimeoutOrNull(delayMs) { urgent.receive() }
                    urgent.tryReceive()
                    // Cleared before action, so requests made during action trigger another pass.
                    pending = false
                    immediate = false
                    lastReloadMs = clock()
                    action()
                }
            } finally {
                // reset or a newer launch bumps generation, so a stale job leaves reloadJob alone.
                if (sequence == generation) reloadJob = null
            }
        }.also(Job::start)
    }
}
