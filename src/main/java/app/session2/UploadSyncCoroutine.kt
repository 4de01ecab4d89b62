/*
 * Reports whether a turns query's scope is synced through the control store or marked uploaded in
 * this DAO.
 */
package app.session2

import app.cache2.VmDao
import app.model.TurnsQuery
import app.model.VmHistoryScope
import app.query.queryKey

private suspend fun VmDao.uploadSyncCoroutine(
    request: TurnsQuery,
    store: AsrRepositoryImpl,
    target: VmHistoryScope,
): Boolean {
    val cursor = request.cursor
    if (request.usesControlStore()) {
        return store.controlStore.sync(this, target, request) != null
    }
    // On this path the cursor must be non-null; no matching entry means false.
    val entry = findEntry(target.namespace, target.sessionID, cursor!!) ?: return false
    if (entry.uploaded) {
        return true
    }
    return markUploaded(target.namespace, target.sessionID, cursor ?: "", entry.version, queryKey(request)) != null
}
