/*
 * Cancels the client's response, doing nothing without a client and swallowing failures.
 */
package app.voice4

internal suspend fun RealtimeVoiceSession.stopVoiceSession() {
    runCatching {
        val session = client ?: return@runCatching
        session.cancelResponse()
    }
}
