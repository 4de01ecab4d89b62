package app.settings

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.coroutines.Continuation

// Consumes final-pass events until no pointer is pressed any more.
internal suspend fun AwaitPointerEventScope.awaitFinalDown() {
    // Every change is consumed, so parent handlers see none of this gesture until every pointer is
    // up.
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Final)
        event.changes.forEach { it.consume() }
        if (event.changes.none { it.pressed }) {
            return
        }
    }

}

/**
 * The gesture body PointerDispatchHandler runs for each gesture: it consumes the final-pass events
 * until no pointer is pressed ([awaitFinalDown]). Java builds it with the null completion a suspend
 * lambda is made with.
 */
class CancelJobsCollector(@Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    Function2<AwaitPointerEventScope, Continuation<Unit>, Any?> {
    private val body: suspend AwaitPointerEventScope.() -> Unit = { awaitFinalDown() }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: AwaitPointerEventScope, continuation: Continuation<Unit>): Any? =
        (body as (AwaitPointerEventScope, Continuation<Unit>) -> Any?).invoke(scope, continuation)
}
