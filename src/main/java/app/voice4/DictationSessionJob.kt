/*
 * A suspend job that starts the audio engine for one connection attempt once the previous job has
 * finished, then clears the audio transitioning state.
 */
package app.voice4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class DictationSessionJob(
    private val previousJob: Job?,
    private val controller: RealtimeVoiceSession,
    private val sessionId: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Let the previous session job finish before the audio engine starts again.
        previousJob?.join()
        try {
            controller.startAudioEngine(sessionId)
        } finally {
            // Only the latest connection attempt clears the flag.
            if (sessionId == controller.connectGeneration) {
                controller.dispatchState(AudioTransitioningState(false))
            }
        }
    }
}
