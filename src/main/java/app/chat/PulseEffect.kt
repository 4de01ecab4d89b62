/*
 * It fades alphaState from 0 to 1 over 480 ms with linear easing. This happens only when the
 * measured size has positive width and height; otherwise alpha stays untouched.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope

public class PulseEffect(
    public val alphaState: Animatable<Float, AnimationVector1D>,
    public val animatable: MutableState<IntSize>,
) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(scope: CoroutineScope) {
        // Fade in only once the measured size is non-empty in both directions.
        if (animatable.value.width <= 0 || animatable.value.height <= 0) {
            return
        }
        // Snapping to 0 first restarts the fade even when an earlier run left alpha at 1.
        alphaState.snapTo(0f)
        alphaState.animateTo(1f, tween(durationMillis = 480, easing = LinearEasing))
    }
}
