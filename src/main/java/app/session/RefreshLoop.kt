package app.session

import kotlinx.coroutines.withTimeoutOrNull

/**
 * The background refresh of the observed configuration keys for one owner. After the first delay,
 * and then once an interval (counted from the start of the last refresh) has passed or a wake
 * arrived, it refreshes when some key is stale. It ends when the owner is no longer current or the
 * wake source reports it closed.
 */
class RefreshLoop(
    private val isCurrent: () -> Boolean,
    private val staleKeys: () -> Set<ConfigKey>,
    private val refresh: suspend () -> Unit,
    private val clock: () -> Long,
    private val initialDelayMs: Long,
    private val schedule: PollSchedule,
) {
    /** Runs the loop; [awaitWake] suspends until a wake and returns false once no wake can come. */
    suspend fun run(awaitWake: suspend () -> Boolean) {
        var waitMs = maxOf(initialDelayMs, schedule.initialDelayMs)
        while (isCurrent()) {
            if (waitMs > 0) {
                // A timeout is a scheduled refresh; only a closed wake source ends the loop.
                val woken = withTimeoutOrNull(waitMs) { awaitWake() }
                if (woken == false || !isCurrent()) return
            }
            val startedAt = clock()
            if (staleKeys().isNotEmpty()) refresh()
            // Half an interval at least, so keys that stay stale are not asked for back to back.
            waitMs = (schedule.intervalMs - (clock() - startedAt)).coerceAtLeast(schedule.intervalMs / 2)
        }
    }
}
