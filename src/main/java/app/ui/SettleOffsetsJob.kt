package app.ui

import androidx.compose.animation.core.animate
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that animates the offsets from their start values back to zero.
 */
class SettleOffsetsJob(
    val state: OffsetAnimationState,
    val initialX: Float,
    val initialY: Float,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Animates a progress value from 1 down to 0 while the step moves the offsets back.
        animate(1.0f, 0.0f, block = SettleAnimationStep(state, initialX, initialY))
        // Forces the exact final values, since the animation's last frame may not land on zero.
        state.visibleState.value = true
        state.offsetX.floatValue = 0.0f
        state.offsetY.floatValue = 0.0f
    }
}
