package app.voice4

import app.telemetry.EventTracker

/** Reports the event [name] with its [properties], as the feedback form calls the tracker. */
fun EventTracker.trackEvent(name: String, properties: Map<String, Any?>) = track(name, properties)
