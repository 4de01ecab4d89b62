package app.model

import app.session2.CommonUtils
import app.model.ComposerQueueItem as QueueItem

// Kind 0 orders by the selected Position's sequence number; any other kind by the selected value's text.
class SelectorComparator(private val kind: Int, private val selector: (Any?) -> Any?) :
    Comparator<Any?> {
    override fun compare(
        p0: Any?,
        p1: Any?,
    ): Int =
        CommonUtils.compareNullable(
            when (this.kind) {
                // Throws ClassCastException if the selector does not return a Position; a null
                // sequenceNumber goes to compareNullable.
                0 -> (selector(p0) as Position).sequenceNumber
                else -> (selector(p0 as QueueItem)).toString()
            },
            when (this.kind) {
                // The other kind casts each argument to QueueItem before selecting, so other types
                // throw, and compares the results as text.
                0 -> (selector(p1) as Position).sequenceNumber
                else -> (selector(p1 as QueueItem)).toString()
            },
        )
}
