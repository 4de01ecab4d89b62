package app.ui

/**
 * One frame of SettleOffsetsJob's animation: the progress runs from 1 down to 0 and each offset
 * follows it from its start value, so both reach zero together. The frame is the
 * [ZoomGesture] kind 0 (its three-argument form), which this type hands each frame.
 */
class SettleAnimationStep(
    val state: OffsetAnimationState,
    val initialX: Float,
    val initialY: Float,
) : (Float, Float) -> Unit {
    private val frame = ZoomGesture(state, initialX, initialY)

    override fun invoke(progress: Float, velocity: Float) {
        frame.invoke(progress, velocity)
    }
}
