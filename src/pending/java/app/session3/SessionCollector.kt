package app.session3

import app.model.StreamSession

internal class SessionCollector(
    private val session: StreamSession,
    private val timestamp: Long,
    private val owner: VoiceInputSession,
) {
    suspend fun invokeSuspend() {
        val poller = session.getBuffer()
        // The collector gets this session's timestamp so events stay tied to the request that
        // started it.
        val collector = SpeechEventCollector(timestamp, owner)
        poller.collect(collector)
    }
}
