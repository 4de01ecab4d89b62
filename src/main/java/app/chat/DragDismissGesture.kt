package app.chat
import app.model.SessionSort

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.foundation.lazy.LazyListState
import kotlin.coroutines.Continuation
import kotlin.math.abs

internal suspend fun AwaitPointerEventScope.dragDismissGesture(
    threshold: Float,
    offsetState: LazyKeyProvider,
    listState: State<ThreadListUiState>,
    onDismiss: State<() -> Unit>
) {
    // Initial pass with consumed downs allowed lets this watch drags before the list handles them.
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    var totalDy = 0f
    var totalDx = 0f
    var triggered = false
    while (true) {
        val pointer = awaitPointerEvent(PointerEventPass.Initial)
        val change = pointer.changes.firstOrNull()
        if (change != null) {
            totalDy += change.position.y - change.previousPosition.y
            totalDx += change.position.x - change.previousPosition.x
        }
        val state = listState.value
        // Drag is scaled so reaching the threshold gives 12; with threshold 100, a 100px upward
        // move gives -12 and fires.
        val scaledDy = totalDy / threshold * 12.0f
        val scaledDx = totalDx / threshold * 12.0f
        // Only fires while the list end is off screen, more pages exist and none is loading.
        val isEndVisible = offsetState.isEndVisible()
        // Fires once per gesture for a mostly vertical upward drag.
        if (state.sort == SessionSort.DATE && state.hasCollapsedDateSection && !isEndVisible &&
            state.hasMore && !state.isLoadingNext && !triggered &&
            abs(scaledDy) > abs(scaledDx) && scaledDy <= -12.0f
        ) {
            onDismiss.value.invoke()
            // triggered stops a second call for the rest of this gesture.
            triggered = true
        }
        // The gesture ends once every pointer is lifted.
        if (!pointer.changes.any { it.pressed }) return
    }
}

// The PointerDragHandler (the task list's pointer handler) builds it.
/**
 * The gesture block the PointerDragHandler hands awaitEachGesture (its restricted suspend lambda): one
 * [dragDismissGesture] over [threshold], the list's drag state ([dragConfig]), the drop handler ([onDrop]) and
 * [listState]. The frame's continuation slot is unused: awaitEachGesture hands each run its own.
 */
class DragDismissGesture(
    threshold: Float,
    dragConfig: State<DragConfig>,
    onDrop: State<() -> Unit>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    listState: LazyListState,
) : (AwaitPointerEventScope, Continuation<*>) -> Any? {
    private val gesture: suspend AwaitPointerEventScope.() -> Unit = { dragDismissGesture(threshold, listState, dragConfig, onDrop) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: AwaitPointerEventScope, continuation: Continuation<*>): Any? =
        (gesture as (AwaitPointerEventScope, Continuation<*>) -> Any?)(scope, continuation)
}
