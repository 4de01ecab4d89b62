/*
 * Builds a coroutine that waits 30 seconds and then expires a prefetch job unless it has been
 * replaced.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal fun QbotPrefetchExpiry(
    manager: PrefetchManager,
    job: Job,
    prefetchJob: PrefetchJob,
): suspend CoroutineScope.() -> Unit = {

    delay(30000L)
    var removed = false
    synchronized(manager.lock) {
        // Compared by identity under the lock, so a newer prefetch job is left in place.
        if (manager.activeJob === prefetchJob) {
            manager.activeJob = null
            removed = true
        }
    }
    if (removed) {
        job.cancel()
        AppLogger.log(LogLevel.DEBUG, "Alnevio.Cache", "qbot_prefetch event=expired")
    }
}
