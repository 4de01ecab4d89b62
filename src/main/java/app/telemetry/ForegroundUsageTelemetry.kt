/*
 * A visibility listener that turns foreground and background transitions into analytics events,
 * with durations measured by a SessionClock from each event's elapsedRealtimeMs. Both dependencies
 * are DoubleCheck lazies that are resolved on each transition. An event is tracked only when the
 * clock returns a duration.
 */
package app.telemetry

import app.session.SessionClock
import app.visibility.AppVisibilityEvent
import app.visibility.AppVisibilityListener
import dagger.internal.DoubleCheck

class ForegroundUsageTelemetry(
    private val telemetry: DoubleCheck<EventTracker>,
    private val technicalTelemetry: DoubleCheck<TelemetryPipeline>,
) : AppVisibilityListener {
    override val id: String = "foregroundUsageTelemetry"
    override val isGated: Boolean = true
    private val sessionClock = SessionClock()

    override fun onForeground(event: AppVisibilityEvent) {
        val nowMs = event.elapsedRealtimeMs
        val backgroundDurationSeconds = sessionClock.enterForeground(nowMs)
        // A null from the clock means no duration was measured for this transition, so nothing is
        // tracked.
        if (backgroundDurationSeconds != null) {
            telemetry.get().track(
                "app_enter_foreground",
                mapOf(
                    Pair(
                        "background_duration_seconds",
                        backgroundDurationSeconds,
                    ),
                ),
            )
        }
    }

    override fun onBackground(event: AppVisibilityEvent) {
        val nowMs = event.elapsedRealtimeMs
        val sessionDurationSeconds = sessionClock.enterBackground(nowMs)
        if (sessionDurationSeconds != null) {
            // The technical pipeline is asked to refresh before the background event is tracked.
            technicalTelemetry.get().requestRefresh(RefreshReason.BACKGROUND)
            telemetry.get().track(
                "app_enter_background",
                mapOf(
                    Pair("session_duration_seconds", sessionDurationSeconds),
                ),
            )
        }
    }
}
