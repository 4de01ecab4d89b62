/*
 * Animates a Float Animatable to 1 with a spring of damping ratio 1, so it rises without
 * overshooting.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

private suspend fun Animatable<Float, AnimationVector1D>.fadeIn() {
    animateTo(
        targetValue = 1f,
        animationSpec = spring(
            dampingRatio = 1f,
            stiffness = 400f,
        ),
    )
}
