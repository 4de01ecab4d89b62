/*
 * Runs a one-shot fade of the alpha animatable up to full opacity.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween

/** Fades [alphaAnim] in to fully opaque. */
private suspend fun animateAlphaJob(alphaAnim: Animatable<Float, AnimationVector1D>) {
    // Quadratic ease-out: fraction 0.5 gives 1 − 0.5² = 0.75, so most of the fade happens early.
    alphaAnim.animateTo(1f, tween(durationMillis = 560, easing = Easing { fraction -> 1f - (1f - fraction) * (1f - fraction) }))
}
