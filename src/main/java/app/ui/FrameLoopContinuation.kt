/*
 * Never returns: it waits for each pointer event in the Main pass and consumes every change in it,
 * frame after frame.
 */
package app.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass

suspend fun AwaitPointerEventScope.runFrameLoop(): Nothing {
    while (true) {
        val frame: PointerEvent = awaitPointerEvent(PointerEventPass.Main)
        for (listener in frame.changes) listener.consume()
    }
}
