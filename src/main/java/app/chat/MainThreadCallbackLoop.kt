package app.chat

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Consumes every pointer change seen in the Main pass, forever.
private suspend fun AwaitPointerEventScope.mainThreadCallbackLoop() {
    // The loop never returns; it ends only when the enclosing pointer input scope is cancelled.
    while (true) {
        awaitPointerEvent(PointerEventPass.Main).changes.forEach {
            it.consume()
        }
    }
}
