package app.session3

import retry.RetryCounter

/**
 * A conversation window load paused under memory pressure: the range to load again, the probe that
 * decides when memory allows it, how many times in a row it failed again while recovering, and the
 * sweeps it sits out before the probe is asked. It is recovering once a resume has been tried.
 */
class PendingState(
    val range: CursorRange,
    val probe: RetryCounter,
    val failures: Int,
    var cooldownTicks: Int,
) {
    var recovering: Boolean = false

    /** The same range and probe with [failures] and [cooldownTicks] given again, not yet recovering. */
    fun copyWith(failures: Int, cooldownTicks: Int): PendingState = PendingState(range, probe, failures, cooldownTicks)
}
