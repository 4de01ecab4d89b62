package app.components

import app.notification.InAppTaskCompletionBannerItem
import app.ui3.id

/**
 * A click action over three captured values; [kind] is R8's merged kind. Written from its one call:
 * kind 8 is the task completion banner's open (ComposeContentLambda kind 0): the banner's task is opened through
 * [callback], which also takes the banner down (as the banner's inline open did); [owner], the queue, is not read.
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
            }
            else -> throw IllegalStateException("TriCaptureAction: no kind $kind")
        }
    }
}
