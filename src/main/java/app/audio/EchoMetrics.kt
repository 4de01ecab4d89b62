package app.audio

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * The measures the echo gate compares a captured 16 kHz block with the audio just played by: level,
 * the block envelopes and the best match of two envelopes.
 */
object EchoMetrics {
    /** Samples of one envelope block: 10 ms at 16 kHz. */
    private const val BLOCK = 160

    /** Root mean square of samples[from until to]; 0 for an empty range. */
    fun rms(from: Int, to: Int, samples: FloatArray): Float {
        if (to <= from) return 0f
        var sum = 0.0
        for (i in from until to) sum += (samples[i] * samples[i]).toDouble()
        return sqrt(sum / (to - from)).toFloat()
    }

    /** The level of each 10 ms block of the first [count] samples. */
    fun envelope(samples: FloatArray, count: Int): FloatArray =
        FloatArray(count / BLOCK) { block -> rms(block * BLOCK, block * BLOCK + BLOCK, samples) }

    /** The peak magnitude of each 10 ms block of the first [count] samples. */
    fun peak(samples: FloatArray, count: Int): FloatArray =
        FloatArray(count / BLOCK) { block ->
            var peak = 0f
            for (i in block * BLOCK until block * BLOCK + BLOCK) peak = max(peak, abs(samples[i]))
            peak
        }

    /**
     * The best normalized correlation of [capture] against [reference] at any offset where it fits
     * whole, from -1 to 1; 0 when either is too short or flat.
     */
    fun correlation(capture: FloatArray, reference: FloatArray): Float {
        val n = capture.size
        if (n < 2 || reference.size < n) return 0f
        val captureMean = capture.average().toFloat()
        var captureNorm = 0f
        for (value in capture) captureNorm += (value - captureMean) * (value - captureMean)
        if (captureNorm <= 0f) return 0f
        var best = -1f
        for (offset in 0..reference.size - n) {
            var mean = 0f
            for (i in 0 until n) mean += reference[offset + i]
            mean /= n
            var dot = 0f
            var norm = 0f
            for (i in 0 until n) {
                val centered = reference[offset + i] - mean
                dot += (capture[i] - captureMean) * centered
                norm += centered * centered
            }
            if (norm > 0f) best = max(best, dot / sqrt(captureNorm * norm))
        }
        return min(1f, max(-1f, if (best == -1f) 0f else best))
    }
}
