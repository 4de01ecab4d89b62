/*
 * Saves one voice-list page into the cache. Each item is saved as a voice-list row, and the page's
 * ordered ids and hasMore flag are written as window row 0. The cache is then trimmed to its
 * limit.
 */
package app.voice3

import app.cache2.ConversationDao
import app.cache2.EntityInsertTask
import app.cache.entity.CachedVoiceConversationWindowEntity
import app.dbsupport.Flows
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.voice4.saveConversation

class UpsertVoiceListRows(
    private val store: VoiceRowCache,
    private val page: BodyLambda,
) {
    suspend fun run(dao: ConversationDao) {
        val items = page.items
        // A single timestamp is taken before the loop, so every row and the window share the same
        // updatedAt.
        val now = store.dispatcher.invoke()
        for (item in items) {
            saveConversation(dao, item, VoiceRowSource.VOICE_LIST, now)
        }
        val ids = ArrayList<String>(items.size)
        for (item in items) {
            ids.add(item.id)
        }
        val json: String = store.sessionIds.toJson(ids)
        // Unlike the home list, this window keeps the page's own hasMore so a later read can
        // report more pages.
        val hasMore = page.hasMore
        // Window row 0 holds the voice list.
        val window = CachedVoiceConversationWindowEntity(orderedIdsJson = json, updatedAt = now, id = 0, hasMore = hasMore)
        Flows.execute(dao.database, EntityInsertTask(dao, 3, window))
        // Trimming follows the window insert, so rows just written are included in the count.
        store.trimToLimit(dao)

        val s = "voice_row_cache_upsert source=voice_list count=" + items.size + " has_more=" + hasMore
        AppLogger.log(LogLevel.INFO, "Orbit.State", s, null)
    }
}
