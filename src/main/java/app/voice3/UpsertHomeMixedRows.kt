/*
 * Saves the home mixed list into the cache. Each record is saved as a session-list row, and the
 * ordered ids are written as window row 1. The cache is then trimmed.
 */
package app.voice3

import app.cache2.ConversationDao
import app.cache2.EntityInsertTask
import app.cache.entity.CachedVoiceConversationWindowEntity
import app.dbsupport.Flows
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.VoiceHistoryConversation
import app.startup2.TextUtils2
import app.voice4.saveConversation

class UpsertHomeMixedRows(
    private val store: VoiceRowCache,
    private val records: List<VoiceHistoryConversation>,
) {
    suspend fun run(dao: ConversationDao) {
        // One timestamp is shared by every saved row and the window, so they all carry the same
        // updatedAt.
        val now = store.dispatcher.invoke()
        for (record in records) {
            saveConversation(dao, record, VoiceRowSource.SESSION_LIST, now)
        }
        // Ids keep the records' order, which is what the window read restores later.
        val ids = ArrayList<String>(records.size)
        for (record in records) {
            ids.add(record.id)
        }
        val json: String = store.sessionIds.toJson(ids)
        // Window row 1 holds the home mixed list.
        val window = CachedVoiceConversationWindowEntity(orderedIdsJson = json, updatedAt = now, id = 1, hasMore = false)
        Flows.execute(dao.database, EntityInsertTask(dao, 3, window))
        // Trimming runs after the window is written, so the new rows are already counted against
        // the limit.
        store.trimToLimit(dao)

        val s = TextUtils2.appendIntString("voice_row_cache_upsert source=home_mixed_date count=", records.size, "message")
        AppLogger.log(LogLevel.INFO, "Orbit.State", s, null)
    }
}
