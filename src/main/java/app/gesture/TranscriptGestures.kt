package app.gesture

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToUp
import app.chat.SessionController
import app.session3.WindowPositioner

/*
 * The transcript's gestures (TranscriptContent's pointer handler and retry condition),
 * written from its calls and comments.
 */

/**
 * The transcript's touches: a touch is a user gesture, so it releases the positioner's request and clears the focus;
 * while it is down the positioner and [dragState] hold that the user drags, and [pointerState] the touch's position.
 */
class TranscriptPointerHandler(
    private val session: WindowPositioner,
    private val listState: LazyListState,
    private val pointerState: MutableState<Any?>,
    private val conversationId: String,
    private val selectionState: FocusManager,
    private val dragState: MutableState<Any?>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            val down = awaitFirstDown(requireUnconsumed = false)
            session.recordGesture("touch")
            session.release("user_gesture")
            selectionState.clearFocus()
            session.dragging = true
            dragState.value = true
            pointerState.value = down.position
            do {
                val event = awaitPointerEvent()
                event.changes.firstOrNull()?.let { pointerState.value = it.position }
            } while (!event.changes.all { it.changedToUp() })
            session.dragging = false
            dragState.value = false
        }
    }
}

/**
 * Whether the transcript may retry (kind 4): not while a turn streams, a retry runs ([retryState]) or a retry flag is
 * set; only after a failure ([errorState]) that the controller can retry.
 */
class RetryCondition(
    private val isStreaming: Boolean,
    private val retryFlags: BooleanArray,
    private val controller: SessionController,
    private val listState: LazyListState,
    private val retryState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        !isStreaming && retryFlags.none { it } && retryState.value != true &&
            (errorState.value != null && controller.canRetryNewer())
}
