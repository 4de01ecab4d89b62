package app.voiceinput

import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import app.components.Conversation
import app.components.VoiceButtonState
import app.voice.VoiceComposerDraft
import app.voice.VoiceInputState

/**
 * Dictation for the voice screen's composer on the platform's speech recognizer: the recognized
 * text goes to [onText]; the level (0..1) and the last 32 levels drive the button. Starting is
 * refused while [busy] (a call runs) or when voice is not [available].
 */
@Composable
fun rememberVoiceInput(
    conversation: Conversation?,
    draft: VoiceComposerDraft,
    busy: Boolean,
    available: Boolean,
    onText: (String) -> Unit,
): VoiceInputState {
    val context = LocalContext.current
    val state = remember(conversation) { mutableStateOf(VoiceButtonState.Idle) }
    val level = remember(conversation) { mutableFloatStateOf(0f) }
    val waveform = remember(conversation) { mutableStateListOf<Float>() }
    val currentOnText = rememberUpdatedState(onText)
    val canStart = rememberUpdatedState(available && !busy)
    val recognizer = remember(context, conversation) {
        if (SpeechRecognizer.isRecognitionAvailable(context)) SpeechRecognizer.createSpeechRecognizer(context) else null
    }
    DisposableEffect(recognizer) {
        recognizer?.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {
                state.value = VoiceButtonState.Recording
            }

            override fun onBeginningOfSpeech() = Unit

            override fun onRmsChanged(rmsdB: Float) {
                // The recognizer reports about -2..10 dB; mapped to 0..1.
                val value = ((rmsdB + 2f) / 12f).coerceIn(0f, 1f)
                level.floatValue = value
                waveform.add(value)
                if (waveform.size > 32) waveform.removeAt(0)
            }

            override fun onBufferReceived(buffer: ByteArray?) = Unit

            override fun onEndOfSpeech() {
                state.value = VoiceButtonState.Processing
            }

            override fun onError(error: Int) {
                level.floatValue = 0f
                state.value = if (error == SpeechRecognizer.ERROR_NO_MATCH) VoiceButtonState.Idle else VoiceButtonState.Error
            }

            override fun onResults(results: Bundle?) {
                level.floatValue = 0f
                state.value = VoiceButtonState.Idle
                val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
                if (!text.isNullOrBlank()) currentOnText.value(text)
            }

            override fun onPartialResults(partialResults: Bundle?) = Unit

            override fun onEvent(eventType: Int, params: Bundle?) = Unit
        })
        onDispose { recognizer?.destroy() }
    }
    val start = {
        if (recognizer != null && canStart.value && state.value != VoiceButtonState.Recording) {
            waveform.clear()
            recognizer.startListening(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM),
            )
        }
    }
    val stop = { recognizer?.stopListening(); Unit }
    val cancel = {
        recognizer?.cancel()
        level.floatValue = 0f
        state.value = VoiceButtonState.Idle
    }
    return VoiceInputState(
        state = state.value,
        level = level.floatValue,
        waveform = waveform.toList(),
        onLevelChange = { level.floatValue = it.coerceIn(0f, 1f) },
        onStart = start,
        onStop = stop,
        onCancel = cancel,
        onRetry = { cancel(); start() },
    )
}
