package app.benefits

import java.util.LinkedHashSet

class DispatchLambda2(
    private val limit: Int,
    private val skipped: LinkedHashSet<Int>,
    private val controller: SessionController
) : (SyncMessage) -> Boolean {

    override fun invoke(p1: SyncMessage): Boolean {
        val id = p1.sequenceNumber
        // Applies only sequence numbers below limit that are not in the skipped set.
        val applied = id < limit && !skipped.contains(id)
        if (applied) {
            // Applied messages reduce lastSyncTime by their estimated size.
            controller.lastSyncTime -= SessionController.estimateSize(p1)
        }
        return applied
    }
}
