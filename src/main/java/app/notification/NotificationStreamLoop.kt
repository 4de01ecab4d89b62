/*
 * Runs one attempt of the system event stream as a child job, alongside a network watchdog that is
 * given that job, and returns when the job ends.
 */
package app.notification

import app.feedback.BackoffTimer
import app.feedback.ProgressReason
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.runNotificationStreams(
    retryCounter: Ref.IntRef,
    manager: NotificationStreamManager,
    retryCounter2: Ref.IntRef,
    backoff: BackoffTimer,
    signal: Channel<Unit>,
    restartRequested: Ref.BooleanRef,
) {
    // Attempt 0 is labelled initial; after the increment below, later calls are labelled
    // reconnect.
    val attempt = retryCounter.element
    val reason = ProgressReason(
        streamName = "system",
        suffix = if (attempt == 0) "initial" else "reconnect",
        attempt = attempt,
    )
    retryCounter.element = attempt + 1
    val job = launch(reason) {
        streamSystemEvents(
            manager = manager,
            retryCounter = retryCounter2,
            backoff = backoff,
        )
    }
    val watchdog = launch { watchNetworkChanges(signal, restartRequested, job) }
    job.join()
    // Cancelling the watchdog here stops it from outliving the attempt it was watching.
    watchdog.cancel()
}
