/*
 * Caches ordered session lists per query key. The ID order is stored as a JSON string array, and
 * the conversations are kept as separate records. Reading rebuilds the list in stored order from
 * whichever records still exist. Saving refreshes the records, writes the order, then prunes.
 */
package app.session2

import app.cache.entity.CachedSessionListWindowEntity
import app.cache2.ConversationDao
import app.model.VoiceHistoryConversation
import app.voice3.VoiceRowSource as ChatRequest
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SessionWindowRepository(moshi: Moshi) {
    private val listAdapter = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))
    suspend fun findWindowsForQuery(dao: ConversationDao, queryKey: String): MemberGroup? {
        val window = dao.getSessionListWindow(queryKey) ?: return null
        // Unparseable or null JSON is treated like a missing window and returns null.
        val orderedIds = runCatching { listAdapter.fromJson(window.orderedIdsJson) }.getOrNull() ?: return null
        val byId = dao.getVoiceConversationsByIds(orderedIds).associateBy { it.conversationId }.mapValues { it.value.toSessionInfo() }
        // IDs whose conversation is gone are dropped from the members but kept in the ID list, so
        // the two lists can differ in length.
        return MemberGroup(orderedIds.mapNotNull { byId[it] }, orderedIds)
    }
    /** [saveWindowsForQuery] under the name the project groups' sync calls it by (each group's member order). */
    suspend fun save(dao: ConversationDao, queryKey: String, ids: List<String>, voices: List<VoiceHistoryConversation>) =
        saveWindowsForQuery(dao, queryKey, ids, voices)

    suspend fun saveWindowsForQuery(dao: ConversationDao, queryKey: String, ids: List<String>, voices: List<VoiceHistoryConversation>) {
        val now = System.currentTimeMillis()
        voices.forEach { dao.refreshSessionRecord(it, ChatRequest.SESSION_LIST, now) }
        dao.upsertSessionListWindow(
            CachedSessionListWindowEntity(
                queryKey = queryKey,
                orderedIdsJson = listAdapter.toJson(ids.toList()),
                updatedAt = now
            )
        )
        dao.pruneSessionRecords()
        dao.clearStaleSessionListWindows()
    }
}
