/*
 * Drives an offset toward 2385. It snaps straight there when the pulse is inactive or has already
 * started, and otherwise animates linearly over 2385 ms only when animate is true.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

class PulseAnimation(
    private val active: Boolean,
    private val offset: Animatable<Float, AnimationVector1D>,
    private val animate: Boolean,
    private val started: MutableState<Boolean>,
) {
    suspend fun run() {
        // Example: active true, started false, animate false: neither branch acts, and started
        // stays false.
        if (!active || started.value) {
            val curve = StampAnimations.EaseInOutCurve
            // started is set before the offset moves, so a later run snaps instead of replaying
            // the animation.
            started.value = true
            val targetValue = 2385f
            offset.snapTo(targetValue)
        } else {
            if (animate) {
                val curve = StampAnimations.EaseInOutCurve
                started.value = true
                val targetValue = 2385f
                val spec = tween<Float>(durationMillis = 2385, easing = LinearEasing)
                offset.animateTo(targetValue, spec)
            }
        }
    }
}
