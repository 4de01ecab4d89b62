/*
 * Checks whether the requested resource was deleted, using the repository's local store, then
 * returns the latest turn the DAO holds for that request.
 */
package app.session2

import app.cache2.VmDao
import app.model.VmResourceRequest

private class ItemSyncer(
    private val repository: AsrRepositoryImpl,
    private val item: VmResourceRequest,
) {
    suspend operator fun invoke(dao: VmDao): Any? {
        repository.localStore.checkResourceDeleted(dao, item)
        return dao.getLatestTurn(item.scope.namespace, item.scope.sessionID, item.turnID)
    }
}
