package app.ui

/**
 * One frame of SettleOffsetsJob's animation: the progress runs from 1 down to 0 and each offset
 * follows it from its start value, so both reach zero together.
 */
class SettleAnimationStep(
    val state: OffsetAnimationState,
    val initialX: Float,
    val initialY: Float,
) : (Float, Float) -> Unit {
    override fun invoke(progress: Float, velocity: Float) {
        state.offsetX.floatValue = initialX * progress
        state.offsetY.floatValue = initialY * progress
    }
}
