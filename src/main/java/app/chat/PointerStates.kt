package app.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

// The Boolean-state gestures app.auth2.PointerInputHandler kinds 1 and 2 run.

/** A tap flips [state] (kind 0, the one kind a file builds). */
class PointerStateCallbacks(private val state: MutableState<Boolean>, private val kind: Int) : (Offset) -> Unit {
    override fun invoke(position: Offset) {
        state.value = !state.value
    }
}

/** One gesture as awaitEachGesture runs it: [state] is true from the first press until it is lifted or cancelled. */
fun GestureLoop(state: MutableState<Boolean>): suspend AwaitPointerEventScope.() -> Unit = {
    awaitFirstDown(requireUnconsumed = false)
    state.value = true
    try {
        waitForUpOrCancellation()
    } finally {
        state.value = false
    }
}
