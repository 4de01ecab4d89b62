/*
 * Starts live voice input into the composer. When invoked with a readiness callback, it clears
 * listening and error state and snapshots the current text and selection. It then hands the text
 * before the cursor, a result handler and an amplitude handler to the view model's voice input
 * controller. The state holders written here are passed into VoiceResultHandler, so they are set
 * before the controller is started.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.chat.ConversationViewModel as SessionHandle

@Suppress("UNCHECKED_CAST")
class VoiceStreamingStarter(
    private val session: RecordingStateMachine,
    private val text: String,
    private val viewModel: SessionController,
    private val sessionId: String,
    private val isListening: MutableState<Boolean>,
    private val hasRecording: MutableState<Boolean>,
    private val textSnapshot: MutableState<String>,
    private val selection: MutableState<TextFieldValue>,
    private val selectionRange: MutableState<TextRange>,
    private val errorMessage: MutableState<String?>,
    private val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    private val onTranscript: (String) -> Unit,
    private val partialText: State<Boolean>,
    private val isBusy: State<String>,
    private val volumeLevel: State<List<ConversationImageDraft>>,
    private val statusText: State<List<ConversationFileDraft>>,
    private val retryCount: State<(String) -> Unit>,
    private val audioUri: MutableState<Int?>,
    private val elapsedMillis: MutableState<Boolean>,
    private val isPaused: State<ConversationAttachmentPreparationState>,
    private val language: MutableState<String?>,
    private val modelName: MutableState<Int?>,
    private val sampleRate: MutableState<Int?>,
    private val lastError: MutableState<Int?>,
    private val transcript: MutableState<Int?>,
) : (() -> Unit) -> Unit {
    override fun invoke(onReady: () -> Unit) {
        isListening.value = false
        val activeSessionId = session.getSessionIdIfActive()
        // hasRecording records whether the state machine reports an active session; that same id,
        // possibly null, goes to both handlers.
        hasRecording.value = activeSessionId != null
        textSnapshot.value = text
        selectionRange.value = selection.value.selection
        errorMessage.value = null
        // The selection end is clamped to the text length so that substring cannot run past the
        // end; with text "hello" and an end of 9, textBeforeCursor is "hello".
        val baseTextLength = selection.value.selection.end
        val baseTextLength2 = baseTextLength.coerceAtMost(text.length)
        val textBeforeCursor = text.substring(0, baseTextLength2)
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.Voice",
            "onStartStreaming baseTextLength=${text.length} cursorPos=$baseTextLength2 textBeforeCursorLength=${textBeforeCursor.length}",
            null,
        )
        // viewModel must really be a ConversationViewModel or this cast throws ClassCastException;
        // the isListening cast is unchecked.
        val onResult = VoiceResultHandler(activeSessionId, session, lifecycleOwner, onTranscript, partialText, isBusy, volumeLevel, statusText, viewModel as SessionHandle, isListening as MutableState<Any?>, retryCount, selectionRange, textSnapshot, audioUri, errorMessage, elapsedMillis, isPaused, language, modelName, sampleRate, lastError, transcript)
        val onAmplitude = DeferredAction(activeSessionId, 7, session)
        // onReady is not called here; it is only forwarded to the controller.
        viewModel.voiceInputController.startLiveComposerInput(sessionId, onResult, onReady, textBeforeCursor, onAmplitude)
    }
}
