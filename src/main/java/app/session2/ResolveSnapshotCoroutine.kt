/*
 * Finds one timeline item for a resource request inside the cache: it runs the store's deletion
 * check, picks a turn, then reads the item under that turn's generation, returning null when the
 * turn or item is absent.
 */
package app.session2

import app.cache.entity.CacheEntry
import app.cache.entity.VmItemEntity
import app.cache2.VmDao
import app.model.VmResourceRequest
import app.model.VmTimelineItem

class ResolveSnapshotCoroutine(
    private val repository: AsrRepositoryImpl,
    private val request: VmResourceRequest,
    private val forceRefresh: Boolean
) : suspend (VmDao) -> VmTimelineItem? {
    override suspend fun invoke(dao: VmDao): VmTimelineItem? {
        val localStore = repository.localStore
        localStore.checkResourceDeleted(dao, request)
        val scope = request.scope
        // Without forceRefresh the turn must match the requested revision; with it, the currently
        // active turn is used and the revision is ignored.
        val turn = if (!forceRefresh) {
            dao.getTurnByRevision(
                scope.namespace,
                scope.sessionID,
                request.turnID,
                request.revision
            )
        } else {
            dao.getActiveTurn(scope.namespace, scope.sessionID, request.turnID)
        } ?: return null
        val item = dao.getItem(
            scope.namespace,
            scope.sessionID,
            turn.turnId,
            turn.generation,
            request.itemID
        ) ?: return null
        return VmTimelineItem(
            scope,
            turn.turnId,
            turn.turnOrder,
            turn.revision,
            turn.generation,
            item.toHistoryItem()
        )
    }
}
