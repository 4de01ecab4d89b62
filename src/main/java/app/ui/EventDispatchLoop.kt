@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")

package app.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * This loop swallows all pointer input for as long as the calling gesture scope runs.
 */
class EventDispatchLoop(private val captured: AwaitPointerEventScope) {
    // Consumes every pointer change in the initial pass so nothing below receives it.
    suspend fun run() {
        // This loop never exits on its own. It only ends when the enclosing coroutine is
        // cancelled.
        while (true) {
            val event = this.captured.awaitPointerEvent(PointerEventPass.Initial)
            for (change in event.changes) {
                change.consume()
            }
        }
    }
}
