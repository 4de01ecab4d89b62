@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")

package app.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChange
import kotlin.coroutines.Continuation

/**
 * One drag-to-dismiss gesture over a list (PointerDragHandler runs it for each gesture): a press while [listState]
 * shows its top that then drags down past [threshold] px starts the drag ([onDragStart]'s callback), and its release
 * ends it ([onDragEnd]'s callback). The states hold the screen's current callbacks. (Written from its one caller:
 * no file declares it; what the callbacks do is the screen's.)
 */
class DragDismissGesture(
    private val threshold: Float,
    private val onDragStart: MutableState<Any?>,
    private val onDragEnd: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val listState: LazyListState,
) : suspend (AwaitPointerEventScope) -> Unit {
    override suspend fun invoke(p1: AwaitPointerEventScope) {
        p1.awaitFirstDown(requireUnconsumed = false)
        val atTop = listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0
        var dragged = 0f
        var started = false
        do {
            val event = p1.awaitPointerEvent(PointerEventPass.Main)
            if (atTop) {
                dragged += event.changes.sumOf { it.positionChange().y.toDouble() }.toFloat()
                if (!started && dragged > threshold) {
                    started = true
                    (onDragStart.value as? () -> Any?)?.invoke()
                }
            }
        } while (event.changes.any { it.pressed })
        if (started) (onDragEnd.value as? () -> Any?)?.invoke()
    }
}
