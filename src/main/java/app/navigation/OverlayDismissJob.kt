package app.navigation

import androidx.compose.runtime.withFrameNanos

/**
 * Resets [controller] when [active] is false; otherwise waits for the next frame, settles it and
 * notifies its callback while it is still active.
 */
suspend fun dismissWhenEmpty(
    controller: ClaimSettleCoroutine?,
    active: Boolean,
    hadEntries: Boolean,
) {
    if (controller == null) {
        return
    }
    // Inactive resets state even when no entries existed.
    if (!active) {
        controller.pendingSource = null
        controller.active = false
        return
    }
    if (!hadEntries) {
        return
    }
    // Waits one frame so settling happens after the current composition pass.
    withFrameNanos { }
    controller.settle()
    if (controller.active) {
        // The callback's failure is swallowed so it cannot cancel the calling coroutine.
        runCatching { controller.callback.onSettled(controller.target) }
    }
}
