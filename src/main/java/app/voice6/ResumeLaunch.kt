package app.voice6

import android.media.AudioManager
import app.audio.CommunicationAudio
import app.voice4.RealtimeVoiceSession
import app.voice4.RealtimeVoiceTranscriptEntry
import app.voice4.TaskLaunchMode
import app.voice4.VoiceCatalogService
import kotlinx.coroutines.CoroutineScope

/**
 * The voice session that takes up a conversation again in [scope]: the conversation [body]
 * prepared, with its scheduler models and the model choice still pending, and its transcript shown
 * again as the session's captions. [sessionId] is the screen's session the resume came from.
 */
internal fun ResumeLaunch(
    catalog: VoiceCatalogService,
    body: BodyLambda,
    scope: CoroutineScope,
    sessionId: String,
): RealtimeVoiceSession {
    val audio = catalog.appContext.getSystemService(AudioManager::class.java)?.let { CommunicationAudio(it) }
    val session = RealtimeVoiceSession(
        catalog,
        body.conversationId,
        TaskLaunchMode.NEW_TASK,
        scope,
        null,
        body.availableModels,
        body.pendingSchedulerModelID,
        audio,
    )
    session._captions.value = body.historyEntries.filterIsInstance<RealtimeVoiceTranscriptEntry>()
    return session
}
