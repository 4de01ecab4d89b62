package app.voice4

private suspend fun RealtimeVoiceSession.stopVoiceSession() {
    // Failures while cancelling are swallowed; with no realtime session nothing is done.
    runCatching {
        val session = realtimeSession ?: return@runCatching
        session.cancelResponse()
    }
}
