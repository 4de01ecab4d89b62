/*
 * Writes the history items to the DAO, stamped with the current time and the sink's workspace id,
 * and then has the sink sync from that same DAO.
 */
package app.session2

import app.cache2.ConversationDao
import app.model.VmHistoryItem

class CacheWriteJob(private val items: List<VmHistoryItem>, private val sink: VmTurnStore) {
    suspend fun writeTo(dao: ConversationDao) {
        val capturedAt = System.currentTimeMillis()
        val remoteWorkspaceId = sink.workspaceId()
        dao.upsertTurn(items, capturedAt, null, remoteWorkspaceId)
        sink.syncFrom(dao)
    }
}
