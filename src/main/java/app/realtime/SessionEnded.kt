package app.realtime

/** The server has ended the voice session. */
data object SessionEnded : RealtimeEvent
