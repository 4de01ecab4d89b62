package app.realtime

/** Partial transcript of user input so far. */
data class InputTranscriptPartial(val text: String) : RealtimeEvent
