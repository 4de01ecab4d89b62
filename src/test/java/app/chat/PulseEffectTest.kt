package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class PulseEffectTest {
    private val frames = SteppedFrameClock()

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
