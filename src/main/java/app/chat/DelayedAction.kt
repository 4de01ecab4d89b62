/*
 * Runs an action once the pointer lifts or the gesture is cancelled.
 */
package app.chat

import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.awaitUpThen(action: () -> Unit) {
    waitForUpOrCancellation()
    action()
}
