/*
 * Animates the given alpha to fully opaque after a short pause.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

class FadeInCoroutine(private val alpha: Animatable<Float, AnimationVector1D>) {
        suspend fun invoke() {
                // The fade starts 150 ms after the call and ends about 350 ms after it.
                delay(150L)
                alpha.animateTo(1.0f, tween(200))
        }
}
