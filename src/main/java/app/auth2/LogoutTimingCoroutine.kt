/*
 * Reports the time from the start of loggedOutTimer to the first frame drawn after this runs, as a
 * cold-launch event tagged with the launch id. Nothing is sent when loggedInState is false.
 */
package app.auth2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import app.telemetry.StartupTelemetryTracker

class LogoutTimingCoroutine(
    private val analytics: StartupTelemetryTracker,
    private val extras: Map<String, *>,
    private val loggedInState: MutableState<Boolean>,
) {
    suspend fun run() {
        if (!loggedInState.value) {
            return
        }
        // Waits for the next frame before measuring
        withFrameNanos { }
        val elapsedMs = analytics.claimElapsed(analytics.loggedOutTimer, null)
        // A null elapsed value means no event is sent.
        if (elapsedMs != null) {
            analytics.reportEvent(
                name = "logged_out_start_to_login_page_first_frame",
                attributes =
                    analytics.withLaunchId(
                        mapOf(
                            "result" to "success",
                            "launch_type" to "cold",
                            "elapsed_ms" to elapsedMs,
                        ),
                    ),
            )
        }
    }
}
