package app.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.positionChange
import kotlin.coroutines.Continuation

/**
 * One press of the drag handle (ErrorMapper's pointerDragModifier): a press that [isExcluded] rejects, or any press
 * while not [enabled], is left alone; a press lifted before the touch slop is a click; past the slop the drag starts
 * and each move reports its position in root coordinates ([toRoot]) and its step, until it is released or cancelled
 * (another handler took it); [onDragEnd] follows either end.
 *
 * The block `awaitEachGesture` runs (PointerGestureHandler2), over the nine states in its builder's order. The
 * continuation argument is the frame slot of its callers' form; a new gesture needs none.
 */
// A guess: written from its one builder's nine states and the names of the modifier's parameters.
internal class VoiceScheduleJob(
    private val enabled: State<Boolean>,
    private val isExcluded: State<(Offset) -> Boolean>,
    private val toRoot: State<(Offset) -> Offset>,
    private val onClick: State<() -> Unit>,
    private val onStart: State<() -> Unit>,
    private val onMove: State<(Offset, Offset) -> Unit>,
    private val onRelease: State<() -> Unit>,
    private val onDragEnd: State<(() -> Unit)?>,
    private val onCancel: State<() -> Unit>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<AwaitPointerEventScope, Continuation<in Unit>, Any?> {
    private val gesture: suspend AwaitPointerEventScope.() -> Unit = {
        val down = awaitFirstDown(requireUnconsumed = false)
        if (enabled.value && !isExcluded.value(down.position)) {
            val slop = awaitTouchSlopOrCancellation(down.id) { change, _ -> change.consume() }
            if (slop == null) {
                // Lifted before the slop is a click; taken by another handler is a cancel.
                val up = currentEvent.changes.firstOrNull { it.id == down.id }
                if (up != null && up.changedToUp()) {
                    up.consume()
                    onClick.value()
                } else {
                    onCancel.value()
                }
            } else {
                onStart.value()
                onMove.value(toRoot.value(slop.position), slop.position - down.position)
                val released = drag(slop.id) { change ->
                    onMove.value(toRoot.value(change.position), change.positionChange())
                    change.consume()
                }
                if (released) onRelease.value() else onCancel.value()
                onDragEnd.value?.invoke()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: AwaitPointerEventScope, continuation: Continuation<in Unit>): Any? =
        (gesture as Function2<AwaitPointerEventScope, Continuation<in Unit>, Any?>)(scope, continuation)
}
