package app.capture

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import app.voice2.VoiceprintProfile
import kotlin.coroutines.coroutineContext
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * The voiceprint enrollment's microphone: 16 kHz mono 16-bit PCM (32,000 bytes a second, the
 * stored profile's sample rate), and the profile as the mean and inverse standard deviation of
 * each frame's [VoiceprintProfile.COEFFICIENT_COUNT] mel-frequency cepstral coefficients.
 */
class MicrophoneAudioSource : AudioSource {
    /** Reads until [onChunk] reports the eight seconds (256,000 bytes) the enrollment takes, or until cancelled. */
    override suspend fun recordAudio(onChunk: (ByteArray) -> Int) = withContext(Dispatchers.IO) {
        val minimum = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(
            MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, max(minimum, CHUNK_BYTES * 2),
        )
        try {
            if (record.state != AudioRecord.STATE_INITIALIZED) throw IllegalStateException("microphone unavailable")
            record.startRecording()
            val buffer = ByteArray(CHUNK_BYTES)
            var gathered = 0
            while (gathered < ENROLLMENT_BYTES) {
                coroutineContext.ensureActive()
                val read = record.read(buffer, 0, buffer.size)
                if (read < 0) throw IllegalStateException("microphone read failed: $read")
                if (read > 0) gathered = onChunk(buffer.copyOf(read))
            }
        } finally {
            runCatching { record.stop() }
            record.release()
        }
    }

    override fun createProfile(audio: ByteArray): VoiceprintProfile {
        val samples = DoubleArray(audio.size / 2) { i ->
            ((audio[2 * i].toInt() and 0xFF) or (audio[2 * i + 1].toInt() shl 8)).toShort() / 32768.0
        }
        val filters = melFilters()
        val count = VoiceprintProfile.COEFFICIENT_COUNT
        val sum = DoubleArray(count)
        val squares = DoubleArray(count)
        var frames = 0
        var start = 0
        while (start + FRAME <= samples.size) {
            val cepstrum = frameCoefficients(samples, start, filters)
            for (k in 0 until count) {
                sum[k] += cepstrum[k]
                squares[k] += cepstrum[k] * cepstrum[k]
            }
            frames++
            start += HOP
        }
        val n = max(frames, 1).toDouble()
        val mean = DoubleArray(count) { sum[it] / n }
        val inverseStandardDeviation = DoubleArray(count) {
            1.0 / max(sqrt(max(squares[it] / n - mean[it] * mean[it], 0.0)), 1e-6)
        }
        return VoiceprintProfile(mean, inverseStandardDeviation, System.currentTimeMillis())
    }

    /** One Hamming-windowed frame's power spectrum through the mel filters, logged, then its DCT-II. */
    private fun frameCoefficients(samples: DoubleArray, start: Int, filters: Array<DoubleArray>): DoubleArray {
        val bins = FFT_SIZE / 2 + 1
        val power = DoubleArray(bins)
        for (b in 0 until bins) {
            var re = 0.0
            var im = 0.0
            for (t in 0 until FRAME) {
                val x = samples[start + t] * WINDOW[t]
                val index = (b * t) % FFT_SIZE
                re += x * COS[index]
                im -= x * SIN[index]
            }
            power[b] = (re * re + im * im) / FFT_SIZE
        }
        val energies = DoubleArray(filters.size) { m ->
            ln(filters[m].indices.sumOf { filters[m][it] * power[it] } + 1e-10)
        }
        return DoubleArray(VoiceprintProfile.COEFFICIENT_COUNT) { k ->
            energies.indices.sumOf { m -> energies[m] * cos(PI * k * (m + 0.5) / energies.size) }
        }
    }

    /** Triangular filters spaced evenly on the mel scale from 0 Hz to half the sample rate. */
    private fun melFilters(): Array<DoubleArray> {
        fun mel(hz: Double) = 2595.0 * log10(1 + hz / 700.0)
        fun hz(mel: Double) = 700.0 * (10.0.pow(mel / 2595.0) - 1)
        val top = mel(SAMPLE_RATE / 2.0)
        val edges = IntArray(MEL_FILTERS + 2) { ((FFT_SIZE + 1) * hz(top * it / (MEL_FILTERS + 1)) / SAMPLE_RATE).toInt() }
        return Array(MEL_FILTERS) { m ->
            DoubleArray(FFT_SIZE / 2 + 1) { b ->
                val (left, centre, right) = Triple(edges[m], edges[m + 1], edges[m + 2])
                when {
                    b in left until centre -> (b - left).toDouble() / max(centre - left, 1)
                    b in centre..right -> (right - b).toDouble() / max(right - centre, 1)
                    else -> 0.0
                }
            }
        }
    }

    private companion object {
        const val SAMPLE_RATE = 16_000
        const val CHUNK_BYTES = 3_200
        const val ENROLLMENT_BYTES = 256_000
        const val FRAME = 400
        const val HOP = 160
        const val FFT_SIZE = 512
        const val MEL_FILTERS = 26
        val WINDOW = DoubleArray(FRAME) { 0.54 - 0.46 * cos(2 * PI * it / (FRAME - 1)) }
        val COS = DoubleArray(FFT_SIZE) { cos(2 * PI * it / FFT_SIZE) }
        val SIN = DoubleArray(FFT_SIZE) { kotlin.math.sin(2 * PI * it / FFT_SIZE) }
    }
}
