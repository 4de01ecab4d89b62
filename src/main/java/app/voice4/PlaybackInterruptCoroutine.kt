/*
 * Ends a turn's playback. It marks the turn finished, waits for the player to flush, returns the
 * session to idle and schedules the next turn. The assistant reply is then added to history only
 * if the turn is still the current playback generation.
 */
package app.voice4

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

internal suspend fun RealtimeVoiceSession.interruptPlayback(
    turnId: Long,
    turn: VoiceHistoryAssistantCandidate?,
) {
    audioEngine.markPlaybackFinished(turnId)
    audioEngine.player.awaitFlush(turnId)
    val idle = VoiceStates.Idle
    dispatchState(idle)
    scheduleNextTurn()
    if (turn != null) {
        // The flush suspends, so another generation may be current by now; the reply is then
        // logged as skipped and left out of history.
        if (turnId != playbackGeneration) {
            AppLogger.log(
                level = LogLevel.INFO,
                tag = "Lumen.Voice",
                message = "realtime_voice_history_assistant_skipped reason=playback_interrupted " +
                    "responseID=${turn.responseID.orEmpty()} " +
                    "clientTurnID=${turn.clientTurnID}",
            )
        } else {
            appendAssistantHistory(turn)
        }
    }
}
