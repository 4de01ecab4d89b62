package app.session2

import app.cache2.VmDao
import app.cache.entity.CacheEntry
import app.model.VmHistoryScope

/** Upkeep of the VM history cache run outside any one history (its frame: [BulkDeleteContinuation]). */
object CacheMaintenance {
    /** Drops the cached turns of each session in [sessionIds] under [scope]'s namespace, one session after another. */
    @JvmStatic
    suspend fun deleteBulk(dao: VmDao?, scope: VmHistoryScope?, sessionIds: Collection<*>?) {
        val store = requireNotNull(dao)
        val namespace = requireNotNull(scope).namespace
        for (sessionId in sessionIds.orEmpty()) store.deleteTurn(namespace, sessionId.toString())
    }

    /**
     * The cached turn a recovery resumes from (its frame: [RecoveryContinuation]): the active generation of
     * [turnId], or with [latest] the newest generation whatever its state.
     */
    @JvmStatic
    suspend fun queryRecovery(latest: Boolean, dao: VmDao?, namespace: String?, sessionId: String?, turnId: String?): CacheEntry? {
        val store = requireNotNull(dao)
        return if (latest) store.getLatestTurn(namespace.orEmpty(), sessionId.orEmpty(), turnId.orEmpty())
        else store.getActiveTurn(namespace.orEmpty(), sessionId.orEmpty(), turnId.orEmpty()) as CacheEntry?
    }
}
