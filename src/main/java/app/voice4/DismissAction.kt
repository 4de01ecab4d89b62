package app.voice4

/**
 * A typed or image turn went out: the reply shown before it is dismissed (its transcript leaves the
 * state), and a reply still running is cancelled (RealtimeVoiceSession.cancelResponse).
 */
data object DismissAction : VoiceResult
