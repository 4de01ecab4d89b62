package app.session2

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.cache2.ConversationDao
import app.model.VmHistoryItem
import java.util.concurrent.Callable

/**
 * The VM history items cached for one workspace (CacheWriteJob's sink): [itemIds] are the workspace's stored,
 * not deleted items in item order, as last read from the cache.
 */
class VmTurnStore(private val workspace: String) {
    var itemIds: List<String> = emptyList()
        private set

    fun workspaceId(): String = workspace

    suspend fun syncFrom(dao: ConversationDao) {
        itemIds = dao.historyItemIds(workspace)
    }
}

// The vm_history_items table CacheWriteJob writes and its sink reads.

/** Writes [items] for [workspaceId] in one transaction, a stored item replaced by its newer copy, stamped [capturedAt]. */
suspend fun ConversationDao.upsertTurn(items: List<VmHistoryItem>, capturedAt: Long, turnId: String?, workspaceId: String) {
    CoroutinesRoom.execute(database, true, Callable {
        database.runInTransaction {
            val db = database.openHelper.writableDatabase
            for (item in items) {
                db.execSQL(
                    "INSERT OR REPLACE INTO vm_history_items (workspaceID, itemID, turnID, itemOrder, kind, role, summaryJson, deleted, capturedAt) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    arrayOf<Any?>(workspaceId, item.itemID, turnId, item.itemOrder, item.kind, item.role, item.summaryJson, if (item.deleted) 1 else 0, capturedAt),
                )
            }
        }
    })
}

/** The ids of [workspaceId]'s stored items that are not deleted, in item order. */
suspend fun ConversationDao.historyItemIds(workspaceId: String): List<String> {
    val query = RoomSQLiteQuery.acquire("SELECT itemID FROM vm_history_items WHERE workspaceID = ? AND deleted = 0 ORDER BY itemOrder", 1)
    query.bindString(1, workspaceId)
    return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
        try {
            database.query(query, null).use { cursor -> List(cursor.count) { cursor.moveToPosition(it); cursor.getString(0) } }
        } finally {
            query.release()
        }
    })
}
