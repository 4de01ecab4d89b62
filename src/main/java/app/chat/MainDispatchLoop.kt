@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")

package app.chat

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class MainDispatchLoop(private val scope: AwaitPointerEventScope?) : (AwaitPointerEventScope, Continuation<Unit>) -> Any? {
  // PointerAction's drag kind builds it without a scope and hands it to awaitPointerEventScope;
  // each call runs the loop on the scope it is given.

  override fun invoke(scope: AwaitPointerEventScope, completion: Continuation<Unit>): Any? =
      suspend { MainDispatchLoop(scope).run() }.startCoroutineUninterceptedOrReturn(completion)

  // Consumes every pointer change on the main pass, for as long as the scope is alive.
  suspend fun run() {
    // Never returns on its own; it ends only when the pointer scope is cancelled.
    while (true) {
      val job = scope!!.awaitPointerEvent(PointerEventPass.Main)
      val pointers = job.changes

      var index = 0
      // Every change is consumed, so elements later in the pass see them as already handled.
      while (index < pointers.size) {
        pointers[index].consume()
        index++
      }
    }
  }
}
