/*
 * Handles pointer input: it waits for a first press, accepting one that is already consumed, then
 * reads Main-pass events until no pointer is pressed. It consumes nothing itself.
 */
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")

package app.ui3

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

class TaskListCollector : suspend (AwaitPointerEventScope) -> Unit {
    override suspend fun invoke(p1: AwaitPointerEventScope) {
        p1.awaitFirstDown(requireUnconsumed = false)
        // Keep reading events until no pointer is pressed any more
        do {
            val event = p1.awaitPointerEvent(PointerEventPass.Main)
        } while (event.changes.any { it.pressed })
    }
}
