package app.auth2

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Consumes every pointer event reaching the scrim in the final pass until
 * no pointer is pressed any more.
 */
internal suspend fun AwaitPointerEventScope.collectAgreementLinks() {
    // Each loop turn handles one pointer event, so a gesture is consumed from first press to last
    // release before awaitEachGesture starts the next one.
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Final)
        event.changes.forEach { it.consume() }
        // stop once every pointer has been released
        if (event.changes.isEmpty() || event.changes.none { it.pressed }) break
    }
}
