package app.benefits

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

internal class FlowCollectJob {
  
  
  suspend fun AwaitPointerEventScope.run() {
    // Consumes every pointer change in the initial pass, for as long as the scope lives.
    while (true) {
      val event = awaitPointerEvent(PointerEventPass.Initial)
      for (change in event.changes) change.consume()
    }
  }
}
