package app.voice4

import app.telemetry.EventTracker

/**
 * Reports [event] with [params]; a known task status goes along as "status". Without a tracker
 * nothing is reported.
 */
fun trackEvent(tracker: EventTracker?, event: String, status: String?, params: Map<String, String>) {
    if (tracker == null) return
    tracker.track(event, if (status != null) params + ("status" to status) else params)
}
