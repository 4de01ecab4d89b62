package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class PulseEffectTest {
    /** Hands out frames 16 ms apart, so the 480 ms fade runs to its end at once. */
    private val frames = object : MonotonicFrameClock {
        var nanos = 0L
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
            nanos += 16_000_000L
            return onFrame(nanos)
        }
    }

    @Test
    fun fadesInOnlyOnceTheSizeIsMeasured() = runBlocking(frames) {
        val alpha = Animatable(0.5f)
        val size = mutableStateOf(IntSize(120, 0))
        PulseEffect(alpha, size).invoke(this)
        assertEquals(0.5f, alpha.value)
        size.value = IntSize(120, 40)
        PulseEffect(alpha, size).invoke(this)
        assertEquals(1f, alpha.value)
    }
}
