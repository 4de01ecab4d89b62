package app.components

import app.notification.InAppTaskCompletionBannerItem
import app.notification.PendingEventQueue
import app.ui3.id

/**
 * A click action over three captured values; [kind] is R8's merged kind. Written from its one call (shell K, s47):
 * kind 8 is the task completion banner's open (ComposeContentLambda kind 0): the banner's task is opened through
 * [callback], then the banner is taken down from the queue (guess: the queue is captured for that; a banner already
 * taken down by the open is left as it is).
 */
class TriCaptureAction(
    private val callback: Function1<*, *>,
    private val item: Any?,
    private val owner: Any?,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            8 -> {
                val banner = item as InAppTaskCompletionBannerItem
                (callback as (String) -> Any?)(banner.id)
                (owner as PendingEventQueue).dismiss(banner)
            }
            else -> throw IllegalStateException("TriCaptureAction: no kind $kind")
        }
    }
}
