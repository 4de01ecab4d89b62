package app.session2

import app.cache2.VmDao
import app.model.VmHistoryScope
import app.model.VmSourceIdentity
import kotlin.coroutines.Continuation

// The reads DualModeCollectJob and ClearVmHistoryContinuation run under
// TurnItemStore.readSnapshot's lease, written from their names and the frames that hand them in.

/** Whether the turn [source] names (its VM turn id) is cached in [scope] (guess: no file shows the body). */
class TurnExistenceCheck(
    private val source: VmSourceIdentity,
    private val scope: VmHistoryScope,
) : suspend (VmDao) -> Boolean {
    override suspend fun invoke(p1: VmDao): Boolean {
        val turnID = source.vmTurnID ?: return false
        return p1.getLatestTurn(scope.namespace, scope.sessionID, turnID) != null
    }
}

/** Deletes the cached VM history of [scope]: its session's turns, items and pages. */
class TokenUploadLambda(
    private val scope: VmHistoryScope,
    completion: Continuation<*>?,
) : suspend (VmDao) -> Unit {
    override suspend fun invoke(p1: VmDao) {
        p1.deleteTurn(scope.namespace, scope.sessionID)
    }
}
