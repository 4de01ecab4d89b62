/*
 * Drains one pointer gesture: it waits for Final-pass events one at a time, consumes all their
 * changes, and returns when an event has no changes or no pointer is still pressed.
 */
package app.navigation

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputChange


class FlowListenerNotifier {

    // Consume every change of each Final-pass pointer event until no pointer is pressed.
    suspend fun AwaitPointerEventScope.notifyListeners() {
        var o: Any? = awaitPointerEvent(PointerEventPass.Final)
        while (true) {
            o as PointerEvent
            (o.changes as Iterable<PointerInputChange?>).forEach {
                it!!.consume()
            }

            val changes = o.changes
            // An empty change list ends the loop at once, and so does a release of the last
            // pressed pointer.
            if (changes != null && (changes as Collection<*>).isEmpty()) {
                break
            } else {
                if (!(changes as Iterable<PointerInputChange?>).any { it!!.pressed }) break
            }
            o = awaitPointerEvent(PointerEventPass.Final)
        }
    }
}
