package app.session2

import app.cache2.VmDao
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
}
