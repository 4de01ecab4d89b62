@file:JvmName("ChatScreenUtils")

package app.ui3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch

/**
 * The chat screen's shared values. Callers read spacing (dp) before their own work, which
 * initializes this class; setFlag and readFlag write and read the screen's boolean states.
 */
@JvmField
val spacing: Float = 8f

fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readFlag(state: MutableState<Boolean>): Boolean = state.value

// ---- The pending refresh app.ui3.ContentHeightEffect runs once the height is set ----

/**
 * Runs the chat content's pending refresh: while the screen is [enabled] and [visible], focus and the keyboard are
 * released, the running height animation is cancelled and a new one ([animationSpec]) takes [height] to the last
 * target, marking the content settled when it lands; otherwise the refresh stays pending. (A guess from the argument
 * names: no body anywhere; the route, view model, anchor, prompt and position are handed on unread.)
 */
@Suppress("UNUSED_PARAMETER")
fun refreshContent(
    navController: androidx.navigation.NavHostController,
    enabled: Boolean,
    visible: Boolean,
    viewModel: app.chat.ChatViewModel,
    pending: MutableState<Boolean>,
    lastTarget: MutableState<Float>,
    anchor: MutableState<*>,
    settled: MutableState<Boolean>,
    focusManager: androidx.compose.ui.focus.FocusManager,
    keyboard: androidx.compose.ui.platform.SoftwareKeyboardController?,
    prompt: MutableState<*>,
    scope: kotlinx.coroutines.CoroutineScope,
    job: MutableState<kotlinx.coroutines.Job?>,
    animationSpec: androidx.compose.animation.core.AnimationSpec<Float>,
    height: androidx.compose.runtime.MutableFloatState,
    position: MutableState<*>,
) {
    if (!enabled || !visible) {
        pending.value = true
        return
    }
    focusManager.clearFocus()
    keyboard?.hide()
    job.value?.cancel()
    val target = lastTarget.value
    job.value = scope.launch {
        androidx.compose.animation.core.animate(height.floatValue, target, animationSpec = animationSpec) { value, _ ->
            height.floatValue = value
        }
        setFlag(settled, true)
    }
}
