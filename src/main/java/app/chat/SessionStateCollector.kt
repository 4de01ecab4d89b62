package app.chat

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

private suspend fun AwaitPointerEventScope.SessionStateCollector() {
    while (true) {
        // Consuming every change in the Initial pass, forever, marks pointer input consumed before
        // any later handler sees it.
        awaitPointerEvent(PointerEventPass.Initial).changes.forEach { change -> change.consume() }
    }
}

/**
 * The loop as the handler PointerAction hands to awaitPointerEventScope (its hover kind). The
 * name SessionStateCollector is the task list's flow collector, so this class has its own.
 */
internal class InitialPassConsumeLoop(completion: Continuation<*>?) : (AwaitPointerEventScope, Continuation<Unit>) -> Any? {
    private val loop: suspend AwaitPointerEventScope.() -> Unit = { SessionStateCollector() }

    override fun invoke(scope: AwaitPointerEventScope, completion: Continuation<Unit>): Any? =
        loop.startCoroutineUninterceptedOrReturn(scope, completion)
}
