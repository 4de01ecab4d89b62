package app.chat

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Consumes every pointer change seen in the Main pass, forever.
private suspend fun AwaitPointerEventScope.mainThreadCallbackLoop() {
    // The loop never returns; it ends only when the enclosing pointer input scope is cancelled.
    while (true) {
        awaitPointerEvent(PointerEventPass.Main).changes.forEach {
            it.consume()
        }
    }
}

/**
 * The loop as the handler PointerAction hands to awaitPointerEventScope (its tap kind); the
 * completion it is built with is unused, each call runs on the scope and completion it is given.
 */
internal class MainThreadCallbackLoop(completion: Continuation<*>?) : (AwaitPointerEventScope, Continuation<Unit>) -> Any? {
    private val loop: suspend AwaitPointerEventScope.() -> Unit = { mainThreadCallbackLoop() }

    override fun invoke(scope: AwaitPointerEventScope, completion: Continuation<Unit>): Any? =
        loop.startCoroutineUninterceptedOrReturn(scope, completion)
}
