package app.navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Timeout coroutine: after 10 seconds the page open is labelled OBSERVATION_TIMEOUT.
 */
class ObservationTimeoutJob(private val owner: PageOpenTracker) {
    suspend fun run(scope: CoroutineScope) {
        // Ten seconds, in milliseconds. If this coroutine is cancelled before the delay ends, the
        // label is never applied.
        delay(10000L)
        owner.reportFailure("OBSERVATION_TIMEOUT")
    }
}
