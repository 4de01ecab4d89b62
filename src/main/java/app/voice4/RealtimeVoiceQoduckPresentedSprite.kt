/*
 * Records the animation, atlas bitmap and frame index that SpriteFrameLoop last published.
 */
package app.voice4

import androidx.compose.ui.graphics.ImageBitmap

data class RealtimeVoiceQoduckPresentedSprite(
    val animationState: VoiceAnimation,
    val atlas: ImageBitmap,
    val frameIndex: Int,
)
