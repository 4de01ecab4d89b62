@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")

package app.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Waits for the first press, then hands it to settleDraggable on the Main pass only when state is
 * enabled and differs from its value.
 */
internal suspend fun AwaitPointerEventScope.awaitPressAndTrack(state: NavigationDrawerState) {
    val down = awaitFirstDown()
    // Only follow the pointer while enabled and not already at the current value
    if (state.dragging && !state.isOpenFor(state.drawerId)) {
        settleDraggable(state, down, true, PointerEventPass.Main)
    }
}
