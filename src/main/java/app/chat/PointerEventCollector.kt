package app.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerType
import kotlin.coroutines.Continuation

internal fun askUserInputGuardGesture(
    onPointerDown: (String, Long) -> Unit,
    isLocalSubmitPending: () -> Boolean,
    guardState: () -> AskUserInputGuardState,
    onBlocked: (ResumeReason, String) -> Unit,
): suspend AwaitPointerEventScope.() -> Unit = {
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    val pointerType = when (down.type) {
        PointerType.Touch -> "touch"
        PointerType.Mouse -> "mouse"
        PointerType.Stylus -> "stylus"
        PointerType.Eraser -> "eraser"
        else -> "unknown"
    }
    onPointerDown(pointerType, down.uptimeMillis)
    val decision = if (isLocalSubmitPending()) {
        AskUserInputGuardDecision(true, ResumeReason.LOCAL_SUBMIT_PENDING)
    } else {
        guardState().selectActiveReason(down.uptimeMillis)
    }
    if (decision.isBlocked) {
        // A blocked decision is expected to carry a reason; checkNotNull throws if it does not.
        onBlocked(checkNotNull(decision.reason), pointerType)
        // Consuming in the Initial pass keeps children from acting on the press.
        down.consume()
        // Swallow the rest of the gesture until no pointer is pressed
        do {
            // Every change is consumed until all pointers lift, so move and up events also never
            // reach children.
            val event = awaitPointerEvent(PointerEventPass.Initial)
            event.changes.forEach { it.consume() }
        } while (event.changes.any { it.pressed })
    }
}

/**
 * The guard gesture as the block `awaitEachGesture` runs (PointerInputHandler kind 0): each call runs
 * [askUserInputGuardGesture] over the four callbacks once. The continuation argument is the frame
 * slot of its callers' form; a new gesture needs none.
 */
internal class PointerEventCollector(
    onPointerDown: (String, Long) -> Unit,
    isLocalSubmitPending: () -> Boolean,
    guardState: () -> AskUserInputGuardState,
    onBlocked: (ResumeReason, String) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function2<AwaitPointerEventScope, Continuation<in Unit>, Any?> {
    private val gesture = askUserInputGuardGesture(onPointerDown, isLocalSubmitPending, guardState, onBlocked)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: AwaitPointerEventScope, continuation: Continuation<in Unit>): Any? =
        (gesture as Function2<AwaitPointerEventScope, Continuation<in Unit>, Any?>)(scope, continuation)
}
