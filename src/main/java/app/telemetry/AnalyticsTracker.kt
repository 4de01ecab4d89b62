package app.telemetry

/**
 * Call forms of [EventTracker] with their default arguments: [track] sends a named event with its
 * properties, [trackEvent] sends it with an optional source through [EventTracker.trackWithSource].
 */
object AnalyticsTracker {
    @JvmStatic
    @JvmOverloads
    fun track(telemetry: EventTracker, name: String, properties: Map<String, Any?> = emptyMap()) {
        telemetry.track(name, properties)
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(
        telemetry: EventTracker,
        name: String,
        source: String? = null,
        parameters: Map<String, Any?> = emptyMap(),
    ) {
        telemetry.trackWithSource(name, source, parameters)
    }
}
