package app.audio

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class AudioResamplerTest {
    @Test
    fun resamplesLinearlyFrom24kAndPassesTrivialInputThrough() {
        val ramp = FloatArray(480) { it.toFloat() }
        val out = AudioResampler.resample(ramp, 16_000.0)
        assertEquals(320, out.size)
        // Output sample 1 sits at source position 1.5, halfway between 1 and 2.
        assertEquals(1.5f, out[1], 0f)
        assertSame(ramp, AudioResampler.resample(ramp, 24_000.0))
        assertSame(AudioResampler.EMPTY, AudioResampler.resample(ramp, 0.0))
        assertArrayEquals(floatArrayOf(0f), AudioResampler.resample(floatArrayOf(0f, 1f), 8_000.0), 0f)
    }
}
