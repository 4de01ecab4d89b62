package app.realtime

/** The provider's session has started under providerSessionId, which may be null. */
data class ProviderSessionStarted(val providerSessionId: String?) : RealtimeEvent
