package app.voice6

import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceCatalogService
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the voice task a history resume launches ([VoiceHistoryResumeJob]); kind 1 is the task
 * seeded with the conversation's model lists and selected model ([ResumeLaunch]).
 */
internal class VoiceTaskFactory(
    private val catalog: VoiceCatalogService,
    private val body: BodyLambda,
    private val handler: VoiceResumeHandler,
    private val kind: Int,
) : (CoroutineScope) -> RealtimeVoiceSession {
    override fun invoke(scope: CoroutineScope): RealtimeVoiceSession =
        ResumeLaunch(catalog, body, scope, handler.sessionId)
}
