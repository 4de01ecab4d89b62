/*
 * Collects the session's buffer, cast to a flow of Outcome, into a new SpeechEventCollector
 * holding the timestamp and owner, suspending until that flow completes.
 */
package app.session3

import app.model.Outcome
import app.model.StreamSession
import kotlinx.coroutines.flow.Flow

internal class SessionCollector(
    private val session: StreamSession,
    private val timestamp: Long,
    private val owner: VoiceInputSession,
) {
    suspend fun invokeSuspend() {
        val poller = session.getBuffer()
        val collector = SpeechEventCollector(timestamp, owner)
        @Suppress("UNCHECKED_CAST")
        (poller as Flow<Outcome>).collect(collector)
    }
}
