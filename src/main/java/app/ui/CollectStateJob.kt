package app.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Consumes every pointer change until no pointer is pressed any more.
val consumeUntilReleased: suspend AwaitPointerEventScope.() -> Unit = {
    do {
        // The Final pass runs after other handlers, so consuming here takes only what is left of
        // each event.
        val event = awaitPointerEvent(PointerEventPass.Final)
        event.changes.forEach { it.consume() }
    } while (event.changes.any { it.pressed })
}
