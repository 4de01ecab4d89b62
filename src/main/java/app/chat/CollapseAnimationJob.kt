package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

/**
 * Animates [animatable] to 1f when [targetExpanded] is true and to 0f otherwise,
 * unless [expandedState] is already true.
 */
private suspend fun runCollapseAnimation(
    animatable: Animatable<Float, AnimationVector1D>,
    targetExpanded: Boolean,
    animationSpec: AnimationSpec<Float>,
    expandedState: MutableState<Boolean>,
) {
    // The animation is skipped entirely while expandedState is true, whatever the target.
    val target = if (targetExpanded) 1f else 0f
    if (!expandedState.value) {
        animatable.animateTo(target, animationSpec)
    }
}
