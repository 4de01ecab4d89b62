/*
 * Animates a float state from its current value toward a target, and does nothing while a boolean
 * flag is set.
 */
package app.cytalio

import androidx.compose.animation.core.animate
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.ui3.FloatSetter
import kotlinx.coroutines.CoroutineScope

/**
 * 状态未开启时，把 [animatable] 从当前值动画到目标值（未启用或不可见时为 0）。
 */
class AnimateValueCoroutine(
    private val enabled: Boolean,
    private val visible: Boolean,
    private val targetValue: Float,
    private val animationState: MutableState<Boolean>,
    private val animatable: MutableFloatState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // While animationState is true, the float keeps its present value and no animation starts.
        if (animationState.value) return
        // The animation starts from the float's live value. The end value is 0 unless both enabled
        // and visible are true. For example, enabled=true with visible=false ends at 0 whatever
        // targetValue is.
        animate(
            initialValue = animatable.floatValue,
            targetValue = if (enabled && visible) targetValue else 0f,
            block = FloatSetter(animatable, 2),
        )
    }
}
