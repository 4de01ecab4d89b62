/*
 * Filters buffered stream events, accepting sequences below limit that are not skipped, and
 * subtracts each accepted event's estimated size from the controller's buffered byte count.
 */
package app.benefits

import app.chat.SessionController
import app.chat.BufferedStreamEvent as SyncMessage
import java.util.LinkedHashSet

class DispatchLambda2(
    private val limit: Int,
    private val skipped: LinkedHashSet<Int>,
    private val controller: SessionController
) : (SyncMessage) -> Boolean {

    override fun invoke(p1: SyncMessage): Boolean {
        val id = p1.sequence.toInt()
        // For example, with limit 10 and skipped {3}, sequence 3 and 12 are rejected.
        val applied = id < limit && !skipped.contains(id)
        if (applied) {
            // Applied messages reduce the buffered bytes by their estimated size.
            controller.bufferedEventBytes -= SessionController.estimateSize(p1)
        }
        return applied
    }
}
