/*
 * A suspend job that runs the voice session loop with the session's state flow, the overlay
 * controller and the session itself.
 */
package app.voice4

import kotlinx.coroutines.CoroutineScope
import voice.overlay.RealtimeVoiceController

class SessionStartJob(
    private val controller: RealtimeVoiceSession,
    private val source: RealtimeVoiceController,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        VoiceSessionRunner.runVoiceSession(controller.stateFlow, source, controller)
    }
}
