/*
 * Animates the given float Animatable to 0 with the supplied spec, suspending until animateTo
 * completes.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D

internal class ProgressAnimationCoroutine(
    private val animator: Animatable<Float, AnimationVector1D>,
    private val target: AnimationSpec<Float>,
) {
    suspend operator fun invoke() {
        animator.animateTo(0.0f, target)
    }
}
