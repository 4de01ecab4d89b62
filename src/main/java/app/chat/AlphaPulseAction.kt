/*
 * Suspends while animating the given float Animatable from its current value to 1 over 200
 * milliseconds.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun AlphaPulseAction(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.animateTo(targetValue = 1f, animationSpec = tween(durationMillis = 200))
}
