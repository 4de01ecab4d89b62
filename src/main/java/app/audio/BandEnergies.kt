/*
 * Measures 18 fixed frequencies in a block of samples with a Goertzel recurrence at an assumed 16
 * kHz rate, then scales the magnitudes to unit Euclidean length.
 */
package app.audio

internal object BandEnergies {
    private val bandCenters = floatArrayOf(
        160f, 250f, 350f, 480f, 650f, 850f,
        1100f, 1400f, 1750f, 2150f, 2600f, 3100f, 3650f, 4250f, 4900f, 5600f, 6400f, 7200f,
    )
    private val epsilon = Math.ulp(1f)
    private val EMPTY = FloatArray(0)

    fun computeBandEnergies(samples: FloatArray, count: Int): FloatArray {
        // A non-positive count returns a shared empty array rather than 18 values.
        if (count <= 0) return EMPTY
        val fs = FloatArray(18)
        for (i in 0 until 18) {
            val r = 2f * kotlin.math.cos(2f * kotlin.math.PI.toFloat() * bandCenters[i] / 16000f)
            var s = 0f
            var s1 = 0f
            for (n in 0 until count) {
                val s2 = r * s + samples[n] - s1
                s1 = s
                s = s2
            }
            fs[i] = kotlin.math.sqrt(maxOf(0f, s * s + s1 * s1 - r * s * s1).toDouble()).toFloat()
        }
        var sum = 0f
        for (i in 0 until 18) {
            sum += fs[i] * fs[i]
        }
        val norm = kotlin.math.sqrt(sum.toDouble()).toFloat()
        // Silent input, with a norm of at most one float ulp, gives 18 zeros instead of dividing
        // by a tiny norm.
        if (norm <= epsilon) return FloatArray(18)
        for (i in fs.indices) {
            fs[i] = fs[i] / norm
        }
        return fs
    }
}
