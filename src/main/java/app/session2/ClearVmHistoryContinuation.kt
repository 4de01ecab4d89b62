/*
 * Calls readSnapshot on the repository's local store for a session scope, with a callback chosen
 * by mode.
 */
package app.session2

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.VmHistoryScope

class ClearVmHistoryContinuation(
    private val mode: Int,
    private val repository: AsrRepositoryImpl,
    private val sessionId: VmHistoryScope,
) {
    suspend fun run(): Any? {
        // Mode 0 discards readSnapshot's result, logs the deletion with explicit=true and returns
        // Unit; any other mode returns readSnapshot's result directly.
        if (mode == 0) {
            repository.localStore.readSnapshot(sessionId, TokenUploadLambda(sessionId, null))
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Cache",
                "vm_history_deleted sid=${sessionId.sessionID} explicit=true",
            )
            return Unit
        }
        return repository.localStore.readSnapshot(sessionId, RoutingSnapshotLoader(sessionId, repository, null))
    }
}
