package app.realtime

/** Audio output of a response has stopped (playback should stop); responseId may be null. */
data class OutputStopped(val responseId: String?) : RealtimeEvent
