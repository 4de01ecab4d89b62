package app.update

import android.media.AudioManager
import app.audio.CommunicationAudio
import app.diagnostics.AppLogger
import app.model.AvailableModel
import app.voice3.VoiceTask
import app.voice4.RealtimeVoiceSession
import app.voice4.ResumeSpec
import app.voice4.TaskLaunchMode
import app.voice4.VoiceCatalogService
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

/**
 * Makes a realtime voice session for a new voice conversation in [taskScope], bound to [voiceTask]
 * when it continues a task, with the task models it may pick from. A [resume] takes up a past
 * voice conversation again: its id, and its transcript shown again as the session's captions.
 */
fun VoiceCatalogService.startVoiceTask(
    launchMode: TaskLaunchMode,
    taskScope: CoroutineScope,
    voiceTask: VoiceTask? = null,
    resume: ResumeSpec? = null,
    models: List<AvailableModel> = emptyList(),
    selectedModelId: String? = null,
): RealtimeVoiceSession {
    val conversationId = resume?.voiceConversationID ?: UUID.randomUUID().toString().lowercase(Locale.ROOT)
    AppLogger.infoVoice(
        "realtime_voice_session_created voiceConversationID=$conversationId launchContext=$launchMode " +
            "boundTask=${voiceTask != null} models=${models.size}",
    )
    val audio = appContext.getSystemService(AudioManager::class.java)?.let { CommunicationAudio(it) }
    val session = RealtimeVoiceSession(this, conversationId, launchMode, taskScope, voiceTask, models, selectedModelId, audio)
    resume?.let { session._captions.value = it.historyEntries }
    return session
}
