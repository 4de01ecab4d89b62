/*
 * Runs fetch-and-apply cycles in the caller's scope until the scope is cancelled or the lock
 * channel closes. Each cycle waits for the deadline or a signal on lock, then waits out any
 * cooldown held in the shared Interval. It then fetches, hands the result to the store's callback,
 * and schedules the next cycle ten minutes after a success or after a doubling backoff after a
 * failure.
 */
package app.session

import app.camera.tasks.ConfigFetcher
import app.diagnostics.AppLogger
import app.feedback.UnexpectedStatusException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

// Resolves the QCS config again and again, with exponential backoff after failures.
internal class ConfigResolveLoop(
    private val store: ConfigResolveStore,
    private val lock: Channel<Unit>
) {
    suspend fun CoroutineScope.run() {
        val state = store.suppressed as Interval
        val clock = store.clock as () -> Long
        fun now(): Long = clock()
        // The first deadline is nextId clamped to 0..600000 ms, so a negative value resolves at
        // once and a large one waits ten minutes.
        var deadline = now() + store.nextId.coerceIn(0L, 10L * 60_000L)
        while (isActive) {
            val wait = (deadline - now()).coerceAtLeast(0L)
            if (wait > 0) {
                // A timeout moves on to the next resolve; only an explicit false ends the loop.
                val woken = withTimeoutOrNull(wait) { lock.receiveCatching().isSuccess }
                if (woken == false) return
            }
            delay(150L)
            delay((state.first - now()).coerceAtLeast(0L))
            // Drops one signal that came in during the waits so it does not start another resolve
            // right after this one.
            lock.tryReceive()
            try {
                val resolvedConfig = (store.globalEntries as ConfigFetcher)
                    .fetch((store.homeEntries as TaskFunction).invoke())
                (store.detailEntries as ResponseCallback).invoke(resolvedConfig)
                AppLogger.i(
                    "Alnevio.Network",
                    "qcs_dynamic stage=resolved unchanged=${resolvedConfig == ResolvedConfig.Unchanged}"
                )
                state.second = 2000L
                state.first = now() + 1000L
                deadline = now() + 600_000L
            } catch (e: CancellationException) {
                // Rethrown so that cancellation stops the loop and is not backed off like a failed
                // resolve.
                throw e
            } catch (e: Exception) {
                val cooldown = if (e is UnexpectedStatusException && e.code == 429) {
                    60_000L
                } else {
                    state.second
                }
                state.first = now() + cooldown
                deadline = state.first
                // After a success, repeated failures wait 2, 4, 8, 16 and 32 s, then 60 s each
                // time; a 429 waits 60 s and still doubles the next step.
                state.second = (state.second * 2).coerceAtMost(60_000L)
                AppLogger.i(
                    "Alnevio.Network",
                    "qcs_dynamic stage=resolve_failed error_type=${e::class.java.simpleName} cooldown_ms=$cooldown"
                )
            }
        }
    }
}
