package app.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Consumes every pointer change during the Initial pass, for as long as the scope lives.
 */
internal suspend fun AwaitPointerEventScope.ActionCollector() {
    // The loop never exits by itself and stops only when the scope is cancelled. Consuming changes
    // in the Initial pass hides them from children.
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        for (change in event.changes) {
            change.consume()
        }
    }
}
