/*
 * Drives a row's horizontal swipe-to-reveal from raw pointer events: it waits for a touch, follows
 * the drag past touch slop while clamping the shared offset to the reveal width, then decides open
 * or closed and reports it through the callback state. RowSwipeSettler wraps the gesture so it can
 * be invoked as a plain two-argument function.
 */
package app.cytalio

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/**
 * Tracks one horizontal swipe on a list row and settles it open or closed, by fling velocity
 * first and otherwise by how far the row was dragged.
 */
internal fun qbotRowSwipeGesture(
    canOpen: Boolean,
    direction: Float,
    revealWidth: Float,
    offset: MutableFloatState,
    swiping: MutableState<Boolean>,
    onOpenChange: MutableState<(Boolean) -> Unit>,
): suspend AwaitPointerEventScope.() -> Unit = {
    val down = awaitFirstDown()
    val velocityTracker = VelocityTracker()
    velocityTracker.addPosition(down.uptimeMillis, down.position)
    val slopChange = awaitHorizontalTouchSlopOrCancellation(down.id) { change, overSlop ->
        change.consume()
        // Slop overshoot is applied too, so the row does not jump once slop is crossed; direction
        // sets which finger movement grows the offset.
        offset.floatValue = (offset.floatValue + overSlop * direction).coerceIn(0f, revealWidth)
    }
    if (slopChange != null) {
        swiping.value = true
        // Reports open at drag start; the finally block below reports the settled state.
        onOpenChange.value(true)
        AppLogger.log(LogLevel.INFO, "Beacon.Nav", "qbot_list row_swipe=start", null)
        velocityTracker.addPosition(slopChange.uptimeMillis, slopChange.position)
        var completed = false
        try {
            completed = horizontalDrag(slopChange.id) { change ->
                velocityTracker.addPosition(change.uptimeMillis, change.position)
                offset.floatValue =
                    (offset.floatValue + change.positionChange().x * direction).coerceIn(0f, revealWidth)
                change.consume()
            }
        } finally {
            // A drag that did not end in a normal release gets zero velocity, so it settles by
            // distance only.
            val velocityX = if (completed) {
                velocityTracker.calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE)).x
            } else {
                0f
            }
            val projected = velocityX * direction
            // Example: revealWidth 100 gives a fling threshold of 500; projected 600 opens, -600
            // closes, 300 opens only if offset is at least 50. canOpen false forces closed.
            val open = canOpen && when {
                projected > revealWidth * 5 -> true
                projected < -revealWidth * 5 -> false
                else -> offset.floatValue >= revealWidth / 2
            }
            // The callback is read from state at settle time, so one swapped in during the drag
            // gets the result.
            onOpenChange.value(open)
            swiping.value = false
            AppLogger.log(
                LogLevel.INFO,
                "Beacon.Nav",
                "qbot_list row_swipe=settled open=$open completed=$completed",
                null,
            )
        }
    }
}

/**
 * [qbotRowSwipeGesture] as the Java swipe frame (DragGestureHandler) builds it for each gesture: its seven arguments are the gesture's six and the unused completion of the suspend
 * lambda R8 made of it.
 */
@Suppress("UNCHECKED_CAST")
class RowSwipeSettler private constructor(
    body: suspend AwaitPointerEventScope.() -> Unit,
) : Function2<AwaitPointerEventScope, kotlin.coroutines.Continuation<Unit>, Any?> by (body as Function2<AwaitPointerEventScope, kotlin.coroutines.Continuation<Unit>, Any?>) {
    constructor(
        canOpen: Boolean,
        direction: Float,
        revealWidth: Float,
        offset: MutableFloatState,
        swiping: MutableState<Boolean>,
        onOpenChange: MutableState<(Boolean) -> Unit>,
        completion: kotlin.coroutines.Continuation<*>?,
    ) : this(qbotRowSwipeGesture(canOpen, direction, revealWidth, offset, swiping, onOpenChange))
}
