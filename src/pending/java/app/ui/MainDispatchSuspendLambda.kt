package app.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Waits for the first press, then hands it to trackPointerDrag on the Main pass only when state is
 * enabled and differs from its value.
 */
internal suspend fun AwaitPointerEventScope.awaitPressAndTrack(state: Label) {
    val down = awaitFirstDown()
    // Only follow the pointer while enabled and not already at the current value
    if (state.enabled && !state.matches(state.value)) {
        trackPointerDrag(this, state, down, true, PointerEventPass.Main)
    }
}
