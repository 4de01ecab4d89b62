@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")

package app.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

class RouteCollectJob(
    private val localState: NavigationDrawerState,
) {
    // Hands the first press of a gesture to the drawer drag tracking.
    suspend fun run(scope: AwaitPointerEventScope) {
        // Consumed downs count too, and the Initial pass sees the press before children do, so
        // drags start even over clickable content.
        val down = scope.awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        scope.settleDraggable(localState, down, false, PointerEventPass.Initial)
    }
}
