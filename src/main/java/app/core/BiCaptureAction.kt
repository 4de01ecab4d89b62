package app.core

import app.notification.InAppTaskCompletionBannerItem
import app.notification.PendingEventQueue

/**
 * A click action over two captured values; [kind] is R8's merged kind. Written from its one call:
 * kind 15 is the task completion banner's dismiss (ComposeContentLambda kind 0), which takes [second] down from the
 * banner queue [first].
 */
class BiCaptureAction(private val first: Any?, private val kind: Int, private val second: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            15 -> (first as PendingEventQueue).dismiss(second as InAppTaskCompletionBannerItem)
            else -> throw IllegalStateException("BiCaptureAction: no kind $kind")
        }
    }
}
