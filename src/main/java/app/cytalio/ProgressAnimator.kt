package app.cytalio

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Animates [owner] to 0, then repeatedly from 0 to 6, snapping back to 0 after each pass
 * while [run]'s scope is active.
 */
internal class ProgressAnimator(
    private val owner: Animatable<Float, AnimationVector1D>,
) {
    suspend fun run(scope: CoroutineScope) {
        // This first pass eases from the current value to 0 over 2400ms before the loop begins.
        owner.animateTo(0f, tween(durationMillis = 2400, easing = LinearEasing))
        while (scope.isActive) {
            // Each loop pass covers 0 to 6 over 4800ms, i.e. 1.25 units per second, before
            // snapping back.
            owner.animateTo(6f, tween(durationMillis = 4800, easing = LinearEasing))
            owner.snapTo(0f)
        }
    }
}
