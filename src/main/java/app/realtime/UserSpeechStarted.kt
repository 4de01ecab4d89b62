package app.realtime

/** The user has started speaking; itemId may be null. */
data class UserSpeechStarted(val itemId: String?) : RealtimeEvent
