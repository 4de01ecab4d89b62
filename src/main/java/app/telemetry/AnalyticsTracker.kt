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
    /**
     * The latest turns of session [sessionId] that fit [budget] (at most its count cap), read through
     * [api]; [required] turns an empty answer into an error, and with [cachedFirst] the cached
     * conversation is read first, so a session the cache lacks gives null without asking the service.
     * Its frame ApprovePairingContinuation re-enters it; no file shows its body: a guess from the
     * frame's locals (the api, the session, the window budget).
     */
    @JvmStatic
    suspend fun approvePairing(api: app.account.AccountApi?, sessionId: String?, budget: app.model.ConversationWindowBudget?, cachedFirst: Boolean, required: Boolean): Any? {
        val source = api ?: return null
        val id = sessionId ?: return null
        val limit = (budget ?: app.model.ConversationWindowBudget.DEFAULT).countCap
        if (cachedFirst && source.loadCachedConversation(id) == null) return null
        val page = source.loadLatestMessages(limit, id)
        if (page == null && required) throw IllegalStateException("No turns for session $id")
        return page
    }

    @JvmStatic
    fun isInternalVoiceSession(sessionPurpose: String?): Boolean =
        sessionPurpose?.trim() == "voice" || sessionPurpose?.trim() == "voice_scheduler"
}
