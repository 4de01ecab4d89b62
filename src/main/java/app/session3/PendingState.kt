package app.session3

import retry.RetryCounter

/**
 * A conversation window load paused under memory pressure: the range to load again, the probe that
 * decides when memory allows it, how many times in a row it failed again while recovering, and the
 * backoff that gives. It is recovering once a resume has been tried.
 */
class PendingState(
    val range: CursorRange,
    val probe: RetryCounter,
    val failures: Int,
    val backoff: Int,
) {
    var recovering: Boolean = false
}
