package app.voice4

/**
 * One sprite frame to present: the state, its atlas and the frame index.
 */
data class RealtimeVoiceQoduckPresentedSprite(
    val animationState: AnimationState,
    val atlas: BitmapImage,
    val frameIndex: Int,
)
