package app.chat

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AnimationPulseTest {
    private val frames = SteppedFrameClock()

    @Test
    fun animatesOverFramesOnlyWhenAsked() = runBlocking(frames) {
        val jumped = Animatable(0f)
        animationPulse(animate = false, progress = jumped)
        assertEquals(1f, jumped.value)
        assertEquals(0, frames.count)

        val animated = Animatable(0f)
        animationPulse(animate = true, progress = animated)
        assertEquals(1f, animated.value)
        // 180 ms at 16 ms a frame takes about a dozen frames.
        assertTrue(frames.count >= 11)
    }
}
