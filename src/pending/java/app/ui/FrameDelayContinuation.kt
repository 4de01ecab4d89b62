package app.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Suspends the caller by handing the scope to n0.J1_2.c.
 */
suspend fun delayFrame(scope: AwaitPointerEventScope) {
    n0.J1_2.c(scope)
}
