package app.settings

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Consumes final-pass events until no pointer is pressed any more.
internal suspend fun AwaitPointerEventScope.awaitFinalDown() {
    // Every change is consumed, so parent handlers see none of this gesture until every pointer is
    // up.
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Final)
        event.changes.forEach { it.consume() }
        if (event.changes.none { it.pressed }) {
            return
        }
    }

}
