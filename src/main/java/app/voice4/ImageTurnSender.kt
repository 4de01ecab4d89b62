/*
 * Sends one user turn made of an image plus typed text over the realtime session, then records
 * that turn in the session's state, captions, history and telemetry before waiting for a reply.
 * The class is a suspend function object, and its callback receives true only after submission and
 * all recording steps finish. The callback receives false when the image cannot be prepared or an
 * ordinary exception occurs. Each path shown clears session.imageTurnInFlight so a later image
 * turn can start.
 */
package app.voice4

import app.chat.ConversationImageDraft
import app.model.MessageRole
import app.realtime.ResponseMode
import app.realtime.Role
import app.diagnostics.AppLogger
import java.util.concurrent.CancellationException

internal class ImageTurnSender(
    private val inputText: String,
    private val session: RealtimeVoiceSession,
    private val request: ConversationImageDraft,
    private val requestId: String,
    private val callback: (Boolean) -> Unit,
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            // Blank or whitespace-only input falls back to the session's fallback text, so the
            // submitted turn always carries some user text.
            val typed = inputText.trim().ifEmpty { session.fallbackText }
            val image = session.imagePreparer.prepare(request, requestId)
            // A null prepared image ends the turn before the realtime client is awaited, so
            // nothing is sent.
            if (image == null) {
                callback(false)
                session.imageTurnInFlight = false
                return
            }
            val client = session.awaitRealtimeSession()
            // With audio disabled, the client is switched to text-only responses before the image
            // is submitted.
            if (!session.stateFlow.value.isAudioEnabled) {
                client.responseMode = ResponseMode.TEXT_ONLY
            }
            client.submitImage(
                requestID = requestId,
                imageFileID = image.fileID,
                mimeType = image.mimeType,
                detail = image.format,
                userText = typed,
            )
            session.inputMode.value = InputMode.TEXT
            session.lastTypedItemId = requestId
            session.dispatchState(VoiceStates.Turn(VoiceState.AWAITING_ALNEVIO))
            session.dispatchState(CommitUserTranscript(requestId, typed))
            session.dispatchState(DismissAction)
            session.upsertCaption(MessageRole.USER, typed, requestId)
            if (session.timeline == null) {
                session.textTurnStore.record(requestId, typed)
            }
            session.history.append(Role.USER.value, typed)
            session.appendUserHistory(requestId, typed, requestId)
            session.telemetry.recordTurnSubmitted(InputModeName.TEXT)
            session.scheduleResponseWait()
            session.startWelcomeRequest()
        } catch (e: CancellationException) {
            // Cancellation still clears the in-flight flag but is rethrown without invoking the
            // callback.
            session.imageTurnInFlight = false
            throw e
        } catch (e: Exception) {
            AppLogger.warnVoice(
                "realtime_voice_image_turn_failed type=" + e.javaClass.simpleName,
                null,
            )
            session.imageTurnInFlight = false
            callback(false)
            return
        } catch (e: Throwable) {
            session.imageTurnInFlight = false
            throw e
        }
        session.imageTurnInFlight = false
        callback(true)
    }
}
