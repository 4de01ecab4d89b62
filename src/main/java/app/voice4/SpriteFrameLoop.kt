/*
 * Drives a sprite animation on the Compose frame clock and publishes the chosen atlas frame into a
 * shared state. With no atlas it returns at once. Otherwise the first frame time becomes the
 * start, and each later frame picks an index from elapsed seconds until the scope is no longer
 * active.
 */
package app.voice4

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class SpriteFrameLoop(
    private val atlas: ImageBitmap?,
    private val animationState: VoiceAnimation,
    private val oneShot: Boolean,
    private val frameState: MutableState<RealtimeVoiceQoduckPresentedSprite?>,
) {
    suspend fun run(scope: CoroutineScope) {
        val frameAtlas = atlas ?: return
        val startNanos = nextFrameNanos()
        if (!scope.isActive) return

        var lastFrame = -1

        while (true) {
            val frameNanos = nextFrameNanos()
            val elapsed = (frameNanos - startNanos) / 1_000_000_000F
            // At 24 frames per second with 8 frames, 0.5 s elapsed gives 12 % 8 = 4. A one-shot
            // loop, or a non-positive or non-finite elapsed time, shows frame 0.
            val frameIndex = if (oneShot || elapsed.isInfinite() || !elapsed.isFinite() || elapsed <= 0F) {
                0
            } else {
                (elapsed * 24F).toInt() % animationState.frameCount
            }
            // Only a changed index is published, so repeated frames do not rewrite the state. A
            // one-shot loop returns after its first publish.
            if (frameIndex != lastFrame) {
                frameState.value = RealtimeVoiceQoduckPresentedSprite(animationState, frameAtlas, frameIndex)
                if (oneShot) return
                lastFrame = frameIndex
            }
            if (!scope.isActive) return
        }
    }

    private suspend fun nextFrameNanos(): Long {
        return withFrameNanos { it }
    }
}
