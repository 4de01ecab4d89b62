package app.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Suspends the caller until the first pointer goes down (awaitFirstDown).
 */
suspend fun AwaitPointerEventScope.delayFrame() {
    awaitFirstDown()
}
