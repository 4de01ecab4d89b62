package app.chat

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// PointerAction's long-press kind hands it to awaitPointerEventScope; the completion is unused.
internal class MainDispatchLoop2() : (AwaitPointerEventScope, Continuation<Unit>) -> Any? {
    constructor(completion: Continuation<*>?) : this()

    private val loop: suspend AwaitPointerEventScope.() -> Unit = { invokeSuspend() }

    override fun invoke(scope: AwaitPointerEventScope, completion: Continuation<Unit>): Any? =
        loop.startCoroutineUninterceptedOrReturn(scope, completion)

    // Consumes every pointer change delivered in the Main pass, forever.
    suspend fun AwaitPointerEventScope.invokeSuspend() {
        while (true) {
            // Every change is consumed in the Main pass, so later handlers see them consumed; the
            // loop ends only on cancellation.
            val event = awaitPointerEvent(PointerEventPass.Main)
            event.changes.forEach { it.consume() }
        }
    }
}
