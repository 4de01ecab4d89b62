package app.ui3

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Waits for each batch of the main pass and runs all of its items, without end.
 */
val mainDispatchLoop: suspend AwaitPointerEventScope.() -> Unit = {
    while (true) {
        // Never returns normally. It ends only when await or an item throws.
        val batch = awaitPointerEvent(PointerEventPass.Main)
        for (item in batch.changes) {
            item.consume()
        }
    }
}
