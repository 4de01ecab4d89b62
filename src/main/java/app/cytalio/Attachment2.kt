/*
 * Waits for one pointer press, reports it to the selection host, then waits for that pointer to
 * lift or be cancelled.
 */
package app.cytalio

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import app.chat.ui.SelectionHost

private class Attachment2(
    private val selection: SelectionHost,
) {
    suspend fun AwaitPointerEventScope.run() {
        // The Initial pass with requireUnconsumed false sees the press first, even if children
        // consumed it.
        awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        selection.onPress()
        waitForUpOrCancellation(pass = PointerEventPass.Main)
    }
}
