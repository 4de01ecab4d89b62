/*
 * For each gesture, it waits for the first pointer down and records it. If a programmatic scroll
 * is running at that moment, tail following is turned off and the takeover callback fires. Every
 * touch also clears focus.
 */
package app.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import app.diagnostics.AppLogger
import app.session3.WindowPositioner

suspend fun PointerInputScope.detectTailFollowTakeover(
    windowPositioner: WindowPositioner,
    tailFollowState: TailFollowState,
    isTailFollowing: MutableState<Boolean>,
    onTakeover: State<() -> Unit>,
    sessionId: String,
    focusManager: FocusManager,
) {
    awaitEachGesture {
        // The Initial pass lets this see the down before child composables consume it.
        awaitFirstDown(pass = PointerEventPass.Initial)
        windowPositioner.recordGesture("pointer_down")
        // A touch during a programmatic scroll hands control back to the user.
        if (tailFollowState.programmaticScroll.isActive()) {
            isTailFollowing.value = false
            // Reading the lambda through State calls the latest callback without restarting
            // pointer input.
            onTakeover.value()
            AppLogger.info(
                LogTags.WINDOW,
                "tail_follow_takeover sid=$sessionId reason=pointer_down",
            )
        }
        // This runs whether or not a takeover happened.
        focusManager.clearFocus()
    }
}
