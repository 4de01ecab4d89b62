package app.chat

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.ByteArrayOutputStream
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Records the microphone for the home composer's voice input (16 kHz mono 16-bit PCM) from the
 * moment it is made. The platform recorder is read by [AudioCaptureLoop], which hands each frame to
 * [onAudioFrame] (and so to [audio]; a frame it refuses ends the capture through [onError]), its
 * level to [onLevel], and, when [bloomAudio] is set, the frame to [featureJob]. A recorder that
 * cannot start or read reports the failure through [onCaptured]. [finish] stops and hands back
 * everything recorded; [stop] drops it.
 */
class AudioCaptureController(
    scope: CoroutineScope,
    private val audio: AudioCaptureHandler,
    bloomAudio: ((ByteArray) -> Unit)?,
    private val level: AudioLevelHandler,
    private val onCaptured: (Throwable) -> Unit,
) {
    private val recorded = ByteArrayOutputStream()
    @Volatile
    private var stopped = false

    /** The recorder the capture loop reads; cleared or swapped, it ends that loop. */
    @Volatile
    internal var recorder: AudioRecord? = null
        private set

    /** Hands each frame, with its end position in samples, to [bloomAudio]; null without one. */
    internal val featureJob: FeatureJob? = bloomAudio?.let { FeatureJob(scope, it) }

    init {
        scope.launch(Dispatchers.IO) {
            val opened = try {
                open()
            } catch (failure: Exception) {
                featureJob?.close()
                if (!stopped) onError(failure)
                return@launch
            }
            synchronized(this@AudioCaptureController) {
                if (stopped) null else opened.also { recorder = it }
            } ?: run {
                opened.release()
                featureJob?.close()
                return@launch
            }
            AudioCaptureLoop(this@AudioCaptureController, opened).run()
        }
    }

    @SuppressLint("MissingPermission")
    private fun open(): AudioRecord {
        val minimum = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        if (minimum <= 0) throw IllegalStateException("audio format unsupported")
        val opened = AudioRecord(
            MediaRecorder.AudioSource.VOICE_RECOGNITION,
            SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            maxOf(minimum, FRAME_BYTES * 2),
        )
        if (opened.state != AudioRecord.STATE_INITIALIZED) {
            opened.release()
            throw IllegalStateException("audio recorder not initialized")
        }
        try {
            opened.startRecording()
        } catch (failure: Exception) {
            opened.release()
            throw failure
        }
        return opened
    }

    internal fun onLevel(level: Float) = this.level(level)

    /** Keeps the frame for [finish] and passes it on; false when the receiver refuses it. */
    internal fun onAudioFrame(bytes: ByteArray): Boolean {
        synchronized(recorded) { recorded.write(bytes) }
        return audio(bytes)
    }

    internal fun onError(error: Throwable) = onCaptured(error)

    private fun release() {
        val current = synchronized(this) {
            stopped = true
            recorder.also { recorder = null }
        } ?: return
        runCatching { current.stop() }
        current.release()
    }

    /** Stops recording and drops what was recorded. */
    fun stop() {
        release()
        synchronized(recorded) { recorded.reset() }
    }

    /** Stops recording and returns the PCM recorded so far. */
    fun finish(): ByteArray {
        release()
        return synchronized(recorded) { recorded.toByteArray().also { recorded.reset() } }
    }

    /** Frames on their way to the bloom receiver; [close] lets the receiver drain and end. */
    internal class FeatureJob(scope: CoroutineScope, receiver: (ByteArray) -> Unit) {
        var accumulatedAudioBytes = 0L
        val bytes = Channel<Frame>(FEATURE_FRAMES, BufferOverflow.DROP_OLDEST)

        init {
            scope.launch(Dispatchers.Default) {
                for (frame in bytes) receiver(frame.pcm)
            }
        }

        fun close() {
            bytes.close()
        }
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        /** 100 ms of audio, the capture loop's read size. */
        private const val FRAME_BYTES = 3200
        /** About 3 s of frames wait for a slow bloom receiver; older ones are dropped. */
        private const val FEATURE_FRAMES = 32

        /** The frame's loudness, its RMS over full scale, from 0 to 1. */
        fun audioLevel(bytes: ByteArray): Float {
            var sum = 0.0
            val samples = bytes.size / 2
            if (samples == 0) return 0f
            for (i in 0 until samples) {
                val sample = (bytes[2 * i].toInt() and 0xFF) or (bytes[2 * i + 1].toInt() shl 8)
                sum += sample.toDouble() * sample
            }
            return (sqrt(sum / samples) / Short.MAX_VALUE).toFloat().coerceIn(0f, 1f)
        }
    }
}
