package app.chat

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.runtime.State as ReadableState
import androidx.compose.ui.unit.IntSize

private suspend fun FadeInAnimation(
    animatable: AnimatedFloat,
    sizeState: ReadableState<IntSize>,
) {
    val size = sizeState.value
    // Skipped while unmeasured, so a zero-sized element never animates from 0 to 1.
    if (size.width > 0 && size.height > 0) {
        animatable.snapTo(0f)
        animatable.animateTo(1f, AnimationSpecs.tween(durationMillis = 480, easing = Easings.Standard))
    }
}

/** The chat's animation specs under the names its animations call. */
internal object AnimationSpecs {
    fun <T> tween(durationMillis: Int, easing: Easing): TweenSpec<T> =
        androidx.compose.animation.core.tween(durationMillis = durationMillis, easing = easing)
}

/** The chat's easing curves: Standard is Material's standard curve (fast out, slow in). */
internal object Easings {
    val Standard: Easing = FastOutSlowInEasing
}
