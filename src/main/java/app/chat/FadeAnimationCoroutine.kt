/*
 * Suspends in the given scope until the shared Animatable reaches 1f, or throws
 * CancellationException if the coroutine is cancelled first.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

// Animates the value up to 1f over 180 ms.
class FadeAnimationCoroutine(
    private val animatable: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animatable.animateTo(1.0f, tween(180))
    }
}
