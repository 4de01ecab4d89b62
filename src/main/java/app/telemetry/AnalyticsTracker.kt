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

    /**
     * Whether a session's purpose marks it as the realtime voice's own session ("voice", or
     * "voice_scheduler" for its scheduled runs, the origins that no device owns): its pushes and
     * system events are not surfaced to the user.
     */
    @JvmStatic
    fun isInternalVoiceSession(sessionPurpose: String?): Boolean =
        sessionPurpose?.trim() == "voice" || sessionPurpose?.trim() == "voice_scheduler"
}
