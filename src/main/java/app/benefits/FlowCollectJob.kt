package app.benefits

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.coroutines.Continuation

internal class FlowCollectJob() : Function2<AwaitPointerEventScope, Continuation<Unit>, Any?> {
  /** The form Java gesture handlers build, with the null completion a suspend lambda is made with. */
  constructor(@Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this()

  private val body: suspend AwaitPointerEventScope.() -> Unit = { run() }

  /** Runs [run] on the pointer scope, as the suspend block Java handlers hand to awaitPointerEventScope. */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: AwaitPointerEventScope, continuation: Continuation<Unit>): Any? =
    (body as (AwaitPointerEventScope, Continuation<Unit>) -> Any?).invoke(scope, continuation)
  
  
  suspend fun AwaitPointerEventScope.run() {
    // Consumes every pointer change in the initial pass, for as long as the scope lives.
    while (true) {
      val event = awaitPointerEvent(PointerEventPass.Initial)
      for (change in event.changes) change.consume()
    }
  }
}
