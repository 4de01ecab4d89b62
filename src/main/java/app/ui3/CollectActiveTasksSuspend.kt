package app.ui3

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Consumes every pointer change until no pointer is pressed any more
suspend fun AwaitPointerEventScope.collectActiveTasks() {
    // The Initial pass consumes changes before children see them. The loop ends on the first event
    // with no pressed pointer, which is itself consumed.
    do {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        event.changes.forEach { change -> change.consume() }
    } while (event.changes.any { change -> change.pressed })
}
