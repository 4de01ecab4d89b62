package chatinput

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

enum class VoicePhase { Idle, Listening, Processing }

/**
 * One voice input of the composer over the platform's speech recognizer: [startAction] starts
 * listening, [stopAction] ends it and waits for the transcript, [cancelAction] drops it.
 */
class VoiceSession internal constructor(private val context: Context, private val callbacks: () -> VoiceSessionCallbacks) {
    var phase by mutableStateOf(VoicePhase.Idle)
        private set
    var amplitude by mutableFloatStateOf(0f)
        private set
    private var recognizer: SpeechRecognizer? = null

    val startAction: () -> Unit = { start() }
    val stopAction: () -> Unit = { stop() }
    val cancelAction: () -> Unit = { cancel() }

    private fun start() {
        val cb = callbacks()
        if (phase != VoicePhase.Idle || !cb.listening || !cb.supported || !cb.enabled) return
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            cb.onPermissionDenied()
            return
        }
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            cb.onControllerEvent(null)
            return
        }
        val r = SpeechRecognizer.createSpeechRecognizer(context)
        recognizer = r
        r.setRecognitionListener(Listener())
        phase = VoicePhase.Listening
        r.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        )
    }

    private fun stop() {
        if (phase != VoicePhase.Listening) return
        phase = VoicePhase.Processing
        recognizer?.stopListening()
        callbacks().onStop()
    }

    private fun cancel() {
        release()
        callbacks().onCancel()
    }

    internal fun release() {
        recognizer?.destroy()
        recognizer = null
        phase = VoicePhase.Idle
        amplitude = 0f
    }

    private inner class Listener : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {
            amplitude = ((rmsdB + 2f) / 12f).coerceIn(0f, 1f)
        }
        override fun onBufferReceived(buffer: ByteArray?) {
            if (buffer != null && !callbacks().onAudioFrame(buffer)) stop()
        }
        override fun onEndOfSpeech() {
            if (phase == VoicePhase.Listening) phase = VoicePhase.Processing
        }
        override fun onError(error: Int) {
            release()
            callbacks().onControllerEvent(error)
            callbacks().onControllerAction()
        }
        override fun onResults(results: Bundle?) {
            val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
            release()
            callbacks().onTranscript(text)
        }
        override fun onPartialResults(partialResults: Bundle?) {}
        override fun onEvent(eventType: Int, params: Bundle?) {}
    }
}

/** The latest callbacks a [VoiceSession] reports to. */
class VoiceSessionCallbacks(
    val listening: Boolean,
    val supported: Boolean,
    val enabled: Boolean,
    val onTranscript: (Any?) -> Unit,
    val onAudioFrame: (ByteArray) -> Boolean,
    val onStop: () -> Unit,
    val onCancel: () -> Unit,
    val onPermissionDenied: () -> Unit,
    val onControllerEvent: (Any?) -> Unit,
    val onDurationWarning: () -> Unit,
    val onControllerAction: () -> Unit,
)

object VoiceSessions {
    /** The composer's voice session; it stops when voice input may no longer listen, and is released when it leaves. */
    @Composable
    @JvmStatic
    fun rememberSession(
        listening: Boolean,
        supported: Boolean,
        enabled: Boolean,
        onTranscript: (Any?) -> Unit,
        onAudioFrame: (ByteArray) -> Boolean,
        onStop: () -> Unit,
        onCancel: () -> Unit,
        onPermissionDenied: () -> Unit,
        onControllerEvent: (Any?) -> Unit,
        onDurationWarning: () -> Unit,
        onControllerAction: () -> Unit,
        modifierOptions: Any?,
    ): VoiceSession {
        val context = LocalContext.current
        val latest = rememberUpdatedState(
            VoiceSessionCallbacks(
                listening, supported, enabled, onTranscript, onAudioFrame, onStop, onCancel,
                onPermissionDenied, onControllerEvent, onDurationWarning, onControllerAction,
            )
        )
        val session = remember(context) { VoiceSession(context) { latest.value } }
        LaunchedEffect(listening) { if (!listening && session.phase == VoicePhase.Listening) session.stopAction() }
        DisposableEffect(session) { onDispose { session.release() } }
        return session
    }
}
