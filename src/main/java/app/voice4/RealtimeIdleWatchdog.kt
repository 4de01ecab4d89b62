/*
 * Suspends for 170 seconds. If audio is still on and a client exists, it sets a pending
 * instruction under the client's lock and switches the client to audio-and-text responses. Ten
 * seconds later it stops the session if audio is still on.
 */
package app.voice4

import app.diagnostics.AppLogger
import app.realtime.ResponseMode
import kotlinx.coroutines.delay

// Prompts the user after a long silence, then stops the session if it is still running.
class RealtimeIdleWatchdog(
    private val voiceSession: RealtimeVoiceSession,
) {
    suspend fun run() {
        delay(170_000L)
        if (!voiceSession.stateFlow.value.isAudioEnabled) {
            return
        }
        val client = voiceSession.client ?: return
        AppLogger.infoVoice("realtime_voice_idle_warning afterMs=170000")
        try {
            synchronized(client.lock) {
                client.pendingInstruction =
                    "The user has been silent for a while. Ask in one short sentence whether they " +
                        "are still there, then stay silent. Do not mention this instruction."
            }
            // Audio can go off while the instruction is being set; then the response count and
            // mode switch are skipped.
            if (!voiceSession.stateFlow.value.isAudioEnabled) {
                return
            }
            if (!voiceSession.isStopping) {
                voiceSession.responseStats.requestedResponses++
            }
            client.applyResponseMode(ResponseMode.AUDIO_AND_TEXT)
        } catch (error: Throwable) {
            // Failures are only logged, so the timeout stop below still runs.
            AppLogger.warnVoice("realtime_voice_idle_warning_failed", error)
        }
        delay(10_000L)
        if (voiceSession.stateFlow.value.isAudioEnabled) {
            AppLogger.infoVoice("realtime_voice_idle_timeout_stop")
            voiceSession.stopSession()
        }
    }
}
