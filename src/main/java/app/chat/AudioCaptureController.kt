package app.chat

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.ByteArrayOutputStream
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Records the microphone for the home composer's voice input (16 kHz mono 16-bit PCM) from the
 * moment it is made: each chunk read goes to [audio] and, when set, [bloomAudio]; [level] gets the
 * chunk's loudness from 0 to 1. A recorder that cannot start or read reports the failure through
 * [onCaptured]. [finish] stops and hands back everything recorded; [stop] drops it.
 */
class AudioCaptureController(
    scope: CoroutineScope,
    private val audio: (ByteArray) -> Unit,
    private val bloomAudio: ((ByteArray) -> Unit)?,
    private val level: (Float) -> Unit,
    private val onCaptured: (Throwable) -> Unit,
) {
    private val recorded = ByteArrayOutputStream()
    private var record: AudioRecord? = null
    private val job: Job = scope.launch(Dispatchers.IO) { capture() }

    @SuppressLint("MissingPermission")
    private suspend fun capture() {
        try {
            val minimum = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            if (minimum <= 0) throw IllegalStateException("audio format unsupported")
            val recorder = AudioRecord(
                MediaRecorder.AudioSource.VOICE_RECOGNITION,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                maxOf(minimum, CHUNK_BYTES * 2),
            )
            if (recorder.state != AudioRecord.STATE_INITIALIZED) {
                recorder.release()
                throw IllegalStateException("audio recorder not initialized")
            }
            synchronized(this) { record = recorder }
            recorder.startRecording()
            val buffer = ByteArray(CHUNK_BYTES)
            while (kotlinx.coroutines.currentCoroutineContext().isActive) {
                val read = recorder.read(buffer, 0, buffer.size)
                if (read < 0) throw IllegalStateException("audio read failed: $read")
                if (read == 0) continue
                val chunk = buffer.copyOf(read)
                synchronized(recorded) { recorded.write(chunk) }
                audio(chunk)
                bloomAudio?.invoke(chunk)
                level(loudness(chunk))
            }
        } catch (cancelled: kotlinx.coroutines.CancellationException) {
            throw cancelled
        } catch (failure: Throwable) {
            onCaptured(failure)
        } finally {
            release()
        }
    }

    private fun release() {
        val recorder = synchronized(this) { record.also { record = null } } ?: return
        runCatching { recorder.stop() }
        recorder.release()
    }

    /** Stops recording and drops what was recorded. */
    fun stop() {
        job.cancel()
        release()
        synchronized(recorded) { recorded.reset() }
    }

    /** Stops recording and returns the PCM recorded so far. */
    fun finish(): ByteArray {
        job.cancel()
        release()
        return synchronized(recorded) { recorded.toByteArray().also { recorded.reset() } }
    }

    private fun loudness(chunk: ByteArray): Float {
        var sum = 0.0
        val samples = chunk.size / 2
        if (samples == 0) return 0f
        for (i in 0 until samples) {
            val sample = (chunk[2 * i].toInt() and 0xFF) or (chunk[2 * i + 1].toInt() shl 8)
            sum += sample.toDouble() * sample
        }
        return (sqrt(sum / samples) / Short.MAX_VALUE).toFloat().coerceIn(0f, 1f)
    }

    private companion object {
        const val SAMPLE_RATE = 16000
        /** 100 ms of audio. */
        const val CHUNK_BYTES = 3200
    }
}
