package tracking

import java.util.concurrent.atomic.AtomicLong

/** Counts the compositions of the cards that report to it (ApprovalCard calls onCompose on each). */
object RenderTracker {
    private val compositions = AtomicLong()

    fun onCompose() {
        compositions.incrementAndGet()
    }
}
