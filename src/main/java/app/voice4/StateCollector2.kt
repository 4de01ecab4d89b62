/*
 * A suspending block that collects the session's audio frame reader through a CollectorAdapter
 * built with the session and 1.
 */
package app.voice4

import kotlinx.coroutines.CoroutineScope

internal class StateCollector2(
    private val session: RealtimeVoiceSession,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        session.audioEngine.pipeline.frameReader.collect(
            CollectorAdapter(session, 1)
        )
    }
}
