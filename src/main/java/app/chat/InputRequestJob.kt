/*
 * Builds an effect block that turns a pending input request into a composer input request while
 * the composer is active.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.focus.FocusHandle
import kotlinx.coroutines.CoroutineScope

internal fun inputRequestEffect(
    active: Boolean,
    inputRequested: MutableState<Boolean>,
    textState: TextFieldStateHolder,
    focusedState: MutableState<Boolean>,
    expandedState: MutableState<Boolean>,
    keyboardState: MutableState<Boolean>,
    focusHandle: FocusHandle,
): suspend CoroutineScope.() -> Unit = {
    // A pending input request is consumed once, and only while active.
    if (inputRequested.value && active) {
        // Cleared before the request so a rerun of the effect cannot request input twice.
        inputRequested.value = false
        requestComposerInput(textState, focusedState, expandedState, keyboardState, focusHandle, "input_request", true)
    }
}
