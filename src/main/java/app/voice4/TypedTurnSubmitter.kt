/*
 * Submits one typed turn. The function waits for the realtime client, hands it the text, then
 * updates history, the idle timer, captions, input mode and response mode before reporting true.
 * Every other exit path reports false through onResult, and session.submitting is reset in the
 * finally block whatever happens.
 */
package app.voice4

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.MessageRole
import app.realtime.Role
import app.realtime.ResponseMode
import app.voice4.RealtimeVoiceSession
import app.voice4.DismissAction
import app.voice4.InputModeName
import app.voicestate.canSendTypedText
import java.util.concurrent.CancellationException

// Sends a typed user turn through the realtime session and reports through onResult whether it was submitted.
internal class TypedTurnSubmitter(
    private val session: RealtimeVoiceSession,
    private val onResult: (Boolean) -> Unit,
    private val itemId: String,
    private val text: String
) {
    suspend fun run() {
        try {
            val client = session.awaitRealtimeSession()
            // With audio off, the client is set to text-only before anything is sent.
            if (!session.stateFlow.value.isAudioEnabled) client.presetResponseMode(ResponseMode.TEXT_ONLY)
            // Text is sent only when no model id is selected and the current state allows typed
            // text. Otherwise the result is false and nothing is queued.
            if (session.selectedModelId == null && canSendTypedText(session.stateFlow.value)) {
                session.textInput.enqueue(itemId, text)
                // Failures while handing the text to the client are reported separately from connection failures.
                try {
                    client.queueTextMessage(itemId, text)
                    session.history.append(Role.USER.value, text)
                    session.restartIdleTimer()
                    if (session.stateFlow.value.turn != VoiceState.USER_SPEAKING) {
                        // Any response in progress is cancelled unless the user is currently
                        // speaking.
                        session.cancelResponse(DismissAction)
                    }
                    // The mode is read from the state again after the send, rather than reusing
                    // the earlier check.
                    val mode = if (session.stateFlow.value.isAudioEnabled) ResponseMode.AUDIO_AND_TEXT
                    else ResponseMode.TEXT_ONLY
                    client.applyResponseMode(mode)
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (failure: Exception) {
                    AppLogger.warnVoice("realtime_voice_typed_turn_failed type=${failure.javaClass.simpleName}", null)
                    onResult(false)
                    return
                }
                session.inputMode.value = InputMode.TEXT
                session.lastTypedItemId = itemId
                session.upsertCaption(MessageRole.USER, text, itemId)
                // The turn is stored in textTurnStore only when the session has no timeline.
                if (session.timeline == null) {
                    session.textTurnStore.record(itemId, text)
                }
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.Voice",
                    "realtime_voice_typed_turn_submitted itemID=$itemId length=${text.length}",
                    null
                )
                session.appendUserHistory(itemId, text, itemId)
                session.finishTypedTurn()
                onResult(true)
            } else onResult(false)
        } catch (success: CancellationException) {
            // Cancellation still reports false before it propagates.
            onResult(false)
            throw success
        } catch (failure: Exception) {
            AppLogger.warnVoice("voice_text_connection_failed type=${failure.javaClass.simpleName}", null)
            onResult(false)
        } finally {
            // Runs on every path, including cancellation and the early return after a failed send.
            session.submitting = false
        }
    }
}
