/*
 * Reports a press to the listener held in pressState: true at the first pointer down, then false
 * once no pointer is still pressed.
 */
package app.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

class RunAndReportCoroutine(
    private val pressState: MutableState<PressListener>
) {
    suspend fun AwaitPointerEventScope.trackPress() {
        // With false, a down that another handler already consumed still counts, and the Initial
        // pass sees it before child handlers do.
        awaitFirstDown(false, PointerEventPass.Initial)
        pressState.value.onPressChanged(true)
        try {
            // Keep waiting while any pointer is still down
            do {
                val event = awaitPointerEvent(PointerEventPass.Initial)
            } while (event.changes.any { it.pressed })
        } finally {
            // The finally block also sends false when the gesture coroutine is cancelled, so the
            // listener is not left pressed.
            pressState.value.onPressChanged(false)
        }
    }
}
