/*
 * Stores a new safe replay sequence on a cached session and logs the boundary.
 */
package app.session2

import app.cache2.VmDao
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.VmHistoryScope

class ReplayBoundaryLogCoroutine(
    private val scope: VmHistoryScope,
    private val sequence: Int?
) : suspend (VmDao) -> Unit {
    override suspend fun invoke(dao: VmDao) {
        val summary = dao.getSession(scope.namespace, scope.sessionID) ?: return
        // A missing session or an unchanged value ends here, so repeated calls write and log once;
        // a null sequence is stored like any other.
        if (summary.safeReplayFromSeq == sequence) return
        val updated = summary.copy(safeReplayFromSeq = sequence)
        dao.withTransaction(updated)
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.Cache",
            "vm_replay_boundary sid=${scope.sessionID} seq=${sequence}",
            null
        )
    }
}
