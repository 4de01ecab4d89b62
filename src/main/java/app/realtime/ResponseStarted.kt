package app.realtime

/** A response has started; responseId may be null. */
data class ResponseStarted(val responseId: String?) : RealtimeEvent
