package app.cytalio

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * One swipe of a bot row (part bots, session 34; DragGestureHandler runs it for each gesture while the row takes
 * swipes): after the first down, a horizontal drag past the touch slop moves the row's offset ([offsetState], pixels)
 * between [startX] (fully revealed) and [startY] (closed), and the slop crossed is kept in [slop]; on release the row
 * settles on the nearer end, and [revealed] says whether that is the revealed one. The roles of the two floats and of
 * the last state are guesses from the frame's names.
 */
@Suppress("UNCHECKED_CAST")
class RowSwipeSettler private constructor(
    body: suspend AwaitPointerEventScope.() -> Unit,
) : Function2<AwaitPointerEventScope, kotlin.coroutines.Continuation<Unit>, Any?> by (body as Function2<AwaitPointerEventScope, kotlin.coroutines.Continuation<Unit>, Any?>) {
    constructor(
        enabled: Boolean,
        startX: Float,
        startY: Float,
        slop: MutableFloatState,
        offsetState: MutableState<Any?>,
        revealed: MutableState<Any?>,
        completion: kotlin.coroutines.Continuation<*>?,
    ) : this(swipe(enabled, startX, startY, slop, offsetState, revealed))

    private companion object {
        fun swipe(
            enabled: Boolean, startX: Float, startY: Float, slop: MutableFloatState,
            offsetState: MutableState<Any?>, revealed: MutableState<Any?>,
        ): suspend AwaitPointerEventScope.() -> Unit = {
            val low = minOf(startX, startY)
            val high = maxOf(startX, startY)
            val down = awaitFirstDown(requireUnconsumed = false)
            var offset = (offsetState.value as? Float) ?: startY
            val drag = if (enabled) awaitHorizontalTouchSlopOrCancellation(down.id) { change, over ->
                slop.floatValue = over
                change.consume()
            } else null
            if (drag != null) {
                horizontalDrag(drag.id) { change ->
                    offset = (offset + change.position.x - change.previousPosition.x).coerceIn(low, high)
                    offsetState.value = offset
                    change.consume()
                }
                val open = kotlin.math.abs(offset - startX) < kotlin.math.abs(offset - startY)
                offsetState.value = if (open) startX else startY
                revealed.value = open
            }
        }
    }
}
