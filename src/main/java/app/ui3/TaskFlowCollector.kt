package app.ui3

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/** Consumes every pointer change in the initial pass until no pointer is pressed any more. */
val taskFlowCollector: suspend AwaitPointerEventScope.() -> Unit = {
    do {
        // The Initial pass lets this handler consume events before children see them, blocking
        // their gestures while a press lasts.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        event.changes.forEach { it.consume() }
    } while (event.changes.any { it.pressed })
}
