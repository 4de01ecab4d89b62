/*
 * Resets a float Animatable to 0 after a 150 ms pause, using the stored spec.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedResetAnimation(
    val animatable: Animatable<Float, AnimationVector1D>,
    val animationSpec: AnimationSpec<Float>,
){
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(150L)
        // AnimateTo suspends until the animation ends, so invoke returns only after the reset
        // finishes or is cancelled.
        animatable.animateTo(0.0f, animationSpec)
    }
}
