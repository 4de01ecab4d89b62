package app.session2

import app.cache2.VmDao
import app.model.VmResourceRequest

/**
 * Returns null when no active turn matches the request's namespace, session and turn.
 */
internal class FetchRecordCoroutine(private val input: VmResourceRequest) : suspend (VmDao) -> ThreadSummary? {
    override suspend fun invoke(dao: VmDao): ThreadSummary? =
        dao.getActiveTurn(input.scope.namespace, input.scope.sessionID, input.turnID)?.let {
            ThreadSummary(namespace = it.namespace, sessionId = it.sessionID, turnId = it.turnId, userInputJson = it.sourceJson)
        }
}
