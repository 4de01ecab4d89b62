package app.chat

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

internal class MainDispatchLoop2 {
    // Consumes every pointer change delivered in the Main pass, forever.
    suspend fun AwaitPointerEventScope.invokeSuspend() {
        while (true) {
            // Every change is consumed in the Main pass, so later handlers see them consumed; the
            // loop ends only on cancellation.
            val event = awaitPointerEvent(PointerEventPass.Main)
            event.changes.forEach { it.consume() }
        }
    }
}
