package app.voice4

import app.voice4.RealtimeVoiceSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

suspend fun StopVoiceSessionJob(scope: CoroutineScope, warmupJob: Job?, controller: RealtimeVoiceSession) {
    // Waits for warmup first so stopping cannot race it; returns early while audio is enabled.
    warmupJob?.join()
    if (controller.state.value.isAudioEnabled) return

    controller.audioEngine.stop()
    controller.transition(SlabModelEntry(false))
    // A failed disconnect is caught and leads to the login navigation.
    runCatching { controller.conversationService?.disconnect() }
        .onFailure {
            controller.timeline?.navigateToLogin()
        }
}
