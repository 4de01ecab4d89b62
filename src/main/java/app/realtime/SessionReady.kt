package app.realtime

/** The server has readied the voice session; providerSessionId is the provider's session id, which may be null. */
data class SessionReady(val providerSessionId: String?) : RealtimeEvent
