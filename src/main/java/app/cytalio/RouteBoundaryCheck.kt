package app.cytalio

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

// Keeps reading final-pass events while exactly one pointer stays pressed inside the bounds
// and within touch slop; returns true as soon as that no longer holds.
fun routeBoundaryCheck(
    state: QbotDragState,
    origin: Offset,
    target: PointerInputChange,
    enabledState: State<() -> Boolean>,
): suspend AwaitPointerEventScope.() -> Boolean = {
    var tracking = true
    while (tracking) {
        // Final pass lets children see and consume the event before this check reads it.
        val event = awaitPointerEvent(PointerEventPass.Final)
        val changes = event.changes
        val r = changes.firstOrNull { it.id == target.id }
        // Tracking also stops once the enabled callback turns true.
        tracking = !enabledState.value.invoke() &&
            changes.count { it.pressed } == 1 &&
            r != null &&
            r.pressed &&
            !(r.position.x < 0f) &&
            !(r.position.y < 0f) &&
            !(r.position.x > size.width) &&
            !(r.position.y > size.height) &&
            !((r.position - state.offset + origin).getDistance() > viewConfiguration.touchSlop) &&
            (!r.isConsumed || r.position == r.previousPosition)
    }
    true
}
