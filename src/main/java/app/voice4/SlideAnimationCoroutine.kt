/*
 * Plays the orb's settle slide on an Animatable: it resets progress to 0, hides the orb, clears
 * the offsets and alpha, records the target transition, reports the left placement when it
 * changes, animates to 1, then shows the orb only if that target still stands.
 * SlideAnimationCoroutine runs this as a coroutine body with its stored arguments.
 */
package app.voice4

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.chat.AnimatedFloat
import kotlinx.coroutines.CoroutineScope

internal suspend fun Animatable<Float, AnimationVector1D>.slideAnimation(target: RealtimeVoiceOrbSettleTransition, from: VoiceOrbPlacement, to: VoiceOrbPlacement, onChange: (VoiceOrbPlacement) -> Unit, duration: Int, visible: MutableState<Boolean>, currentTarget: MutableState<RealtimeVoiceOrbSettleTransition>, lastVisible: MutableState<Boolean>, offset: MutableFloatState, offset2: MutableFloatState, alpha: MutableState<Any?>): Any {
    // Snapping to 0 makes every slide run its full 0 to 1 range.
    this.snapTo(0f)
    visible.value = false
    // Recorded before animating so the check after animateTo can spot a newer settle.
    currentTarget.value = target
    lastVisible.value = false
    offset.floatValue = 0.0f
    offset2.floatValue = 0.0f
    alpha.value = null
    val displayMode = to
    if (from != displayMode) {
        onChange.invoke(from)
    }
    animateTo(1.0f, tween(durationMillis = duration, easing = EmphasizedEasing))
    // If another call replaced the target meanwhile, visibility is left to that call.
    if (currentTarget.value == target) {
        visible.value = true
    }
    return Unit
}

/** Material's emphasized easing, which the orb's slide runs on. */
private val EmphasizedEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

/**
 * The orb's settle, launched by [OrbSettleStarter]: [slideAnimation] of [motion] towards [transition], from the
 * placement [from] to [to], telling [onChange] of the placement it left.
 */
internal class SlideAnimationCoroutine(
    private val motion: AnimatedFloat,
    private val transition: RealtimeVoiceOrbSettleTransition,
    private val from: VoiceOrbPlacement,
    private val to: VoiceOrbPlacement,
    private val onChange: (Any?) -> Any?,
    private val duration: Int,
    private val visible: MutableState<Boolean>,
    private val currentTarget: MutableState<RealtimeVoiceOrbSettleTransition>,
    private val lastVisible: MutableState<Boolean>,
    private val offset: MutableFloatState,
    private val offset2: MutableFloatState,
    private val alpha: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        motion.slideAnimation(transition, from, to, { onChange(it) }, duration, visible, currentTarget, lastVisible, offset, offset2, alpha)
    }
}
