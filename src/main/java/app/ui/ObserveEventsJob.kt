package app.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

class ObserveEventsJob {
    // Waits for a press, then keeps reading final-pass events until no pointer is pressed.
    suspend fun AwaitPointerEventScope.run() {
        // Reading the Initial pass with consumed downs allowed means presses are seen before
        // children handle them.
        awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        // Events are only read and never consumed, so this waits out the gesture without changing
        // how it is dispatched.
        do {
            val localInput = awaitPointerEvent(PointerEventPass.Final)
        } while (localInput.changes.any { it.pressed })
    }
}
