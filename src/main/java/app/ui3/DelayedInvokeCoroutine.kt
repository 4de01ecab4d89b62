/*
 * Waits for one frame through withFrameNanos, then calls onDone.
 */
package app.ui3

import androidx.compose.runtime.withFrameNanos
import app.auth4.StartupActions

internal suspend fun runDelayed(onDone: () -> Any?) {
    val frameCallback = StartupActions(15)

    withFrameNanos(frameCallback)
    onDone.invoke()
}
