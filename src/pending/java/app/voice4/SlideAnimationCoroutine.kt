package app.voice4

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

internal suspend fun Animatable<Float, AnimationVector1D>.slideAnimation(target: RecordList, from: VoiceOrbPlacement, to: VoiceOrbPlacement, onChange: (VoiceOrbPlacement) -> Unit, duration: Int, visible: MutableState<Boolean>, currentTarget: MutableState<RecordList>, lastVisible: MutableState<Boolean>, offset: MutableFloatState, offset2: MutableFloatState, alpha: MutableState<Any?>): Any {
    // All shared state is reset before the animation starts, so nothing from an earlier slide is
    // left showing.
    this.snapTo(0f)
    visible.value = false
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
    // Visibility is restored only if no newer slide has replaced the target while this one was
    // running.
    if (currentTarget.value == target) {
        visible.value = true
    }
    return Unit
}
