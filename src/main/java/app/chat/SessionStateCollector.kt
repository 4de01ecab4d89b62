package app.chat

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

private suspend fun AwaitPointerEventScope.SessionStateCollector() {
    while (true) {
        // Consuming every change in the Initial pass, forever, marks pointer input consumed before
        // any later handler sees it.
        awaitPointerEvent(PointerEventPass.Initial).changes.forEach { change -> change.consume() }
    }
}
