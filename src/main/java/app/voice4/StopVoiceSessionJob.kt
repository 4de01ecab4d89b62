/*
 * Waits for any warmup job, then stops audio and ends the client session unless audio is enabled.
 */
package app.voice4

import app.voice4.RealtimeVoiceSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

suspend fun StopVoiceSessionJob(scope: CoroutineScope, warmupJob: Job?, controller: RealtimeVoiceSession) {
    warmupJob?.join()
    if (controller.stateFlow.value.isAudioEnabled) return

    controller.audioEngine.stop()
    controller.dispatchState(AudioTransitioningState(false))
    // A null client skips endSession; a thrown failure is caught and leads to navigation to login.
    runCatching { controller.client?.endSession() }
        .onFailure {
            controller.timeline?.navigateToLogin()
        }
}
