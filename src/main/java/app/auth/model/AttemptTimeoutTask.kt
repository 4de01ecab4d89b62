/*
 * Waits out a login attempt's timeout, then logs a timeout warning and resets the tracker, but
 * only if that same attempt is still the tracker's active one.
 */
package app.auth.model

import app.diagnostics.LogCategory
import kotlinx.coroutines.delay

internal class AttemptTimeoutTask(
    private val tracker: LoginFlowTracker,
    private val attempt: ActiveMethodAttempt
) {
    suspend fun run() {
        // When a fallbackSink is set, the wait is fixed at 600,000 ms (ten minutes) and
        // timeoutMillis is ignored.
        val timeoutToRun = if (tracker.fallbackSink != null) {
            600_000L
        } else {
            tracker.timeoutMillis
        }
        delay(timeoutToRun)
        // The id comparison and the reset both happen while holding the tracker's monitor, so a
        // newer attempt started during the delay is left untouched.
        synchronized(tracker) {
            // Only time out if this attempt is still the active one.
            if (tracker.activeAttempt?.attemptId == attempt.attemptId) {
                // runCatching keeps a logging failure from skipping the reset below.
                runCatching {
                    tracker.diagnostics.diagnosticLogger.warn(
                        LogCategory.AUTH,
                        "login_attempt_observation_timeout attempt_id={} entry_attempt_id={} method_type={} route_source={} elapsed_ms={}",
                        attempt.attemptId,
                        attempt.entryAttemptId.toString(),
                        attempt.methodType.value,
                        attempt.routeSource.value,
                        timeoutToRun
                    )
                }
                tracker.reset()
            }
        }
    }
}
