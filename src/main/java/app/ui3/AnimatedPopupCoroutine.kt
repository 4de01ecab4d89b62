/*
 * Animates a float state from its current value to a target, then calls onFinished. When the
 * selected key equals the view model's current key, a fixed 240 ms tween replaces the given spec.
 */
package app.ui3

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import app.chat.ChatViewModel
import androidx.compose.runtime.MutableFloatState

internal suspend fun animatePopup(
    targetValue: Float,
    viewModel: ChatViewModel,
    defaultSpec: androidx.compose.animation.core.AnimationSpec<Float>,
    onFinished: () -> Any?,
    offset: MutableFloatState,
    selectedKey: MutableState<*>
) {
    val initialValue = offset.floatValue

    val spec: AnimationSpec<Float> = if (selectedKey.value as String == viewModel.currentKey()) {
        tween(240)
    } else {
        defaultSpec
    }

    // animate suspends until the end. If the coroutine is cancelled first, onFinished is not
    // called.
    animate(initialValue, targetValue, animationSpec = spec, block = FloatSetter(offset, 0))
    onFinished.invoke()
}
