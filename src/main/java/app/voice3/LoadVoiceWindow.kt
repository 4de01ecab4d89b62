/*
 * Rebuilds one cached conversation window. It reads the window row by id and decodes its JSON list
 * of conversation ids with the store's session-id adapter. It then loads the matching conversation
 * rows and joins them back in the stored order. The result carries the stored id count, the joined
 * sessions and the row's hasMore flag.
 */
package app.voice3

import android.os.CancellationSignal
import app.cache.entity.CachedVoiceConversationEntity
import app.cache.entity.CachedVoiceConversationWindowEntity
import app.cache2.ConversationDao
import app.cache2.RoomQueryCallable
import androidx.room.RoomSQLiteQuery
import androidx.room.CoroutinesRoom
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.voice.text.ToStringHelper
import app.voice4.toConversationLookupContinuation
import app.model.VoiceHistoryConversation

class LoadVoiceWindow(
    private val id: Int,
    private val store: VoiceRowCache,
    private val includeEmpty: Boolean,
    private val window: String,
) {
    /**
     * Returns null if there is no window row or the id list fails to decode. It also returns null
     * if a non-empty id list joined no conversation at all.
     */
    suspend fun run(dao: ConversationDao): CacheResult? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM voice_conversation_window WHERE id = ?", 1)
        statement.bindLong(1, id.toLong())
        val signal = CancellationSignal()
        val row: CachedVoiceConversationWindowEntity = CoroutinesRoom.execute(dao.database, false, signal, RoomQueryCallable(dao, statement, 22)) as CachedVoiceConversationWindowEntity? ?: return null

        // A decode failure is logged with only the exception's class name, then handled like a
        // missing window.
        val decoded = runCatching { store.sessionIds.fromJson(row.orderedIdsJson) as List<String> }
        decoded.exceptionOrNull()?.let {
            AppLogger.warnCache(null, "voice window decode failed window=" + window + " error_type=" + it.javaClass.simpleName)
        }
        val ids = decoded.getOrNull()
        // With includeEmpty set, an empty stored list also returns null here.
        if (ids == null || (ids.isEmpty() && includeEmpty)) {
            return null
        }

        @Suppress("UNCHECKED_CAST")
        val rows: List<CachedVoiceConversationEntity> = dao.getVoiceConversationsByIds(ids) as List<CachedVoiceConversationEntity>
        // Indexing by conversationID lets the loop follow the window's id order rather than the
        // query's row order. If two rows share an id, the later one wins.
        val byId = rows.associateByTo(LinkedHashMap()) { it.conversationID }

        // Keep the stored order; ids without a cached row are skipped.
        val list = ArrayList<VoiceHistoryConversation>()
        for (conversationId in ids) {
            val entity = byId[conversationId]
            val session = if (entity != null) entity.toConversationLookupContinuation() else null
            if (session != null) {
                list.add(session)
            }
        }

        val size = ids.size
        val size1 = list.size
        val hasMore = row.hasMore
        val s = ToStringHelper.buildWithInt(size, "voice_row_cache_window_hydrate window=", window, " ids=", " joined=").append(size1).append(
            " has_more=",
        ).append(hasMore).toString()
        AppLogger.log(LogLevel.INFO, "Orbit.State", s, null)

        // Example: three stored ids with none cached gives null. An empty list with includeEmpty
        // false gives CacheResult(0, [], hasMore).
        if (list.isNotEmpty() || ids.isEmpty()) {
            return CacheResult(ids.size, list, hasMore)
        }
        return null
    }
}
