/*
 * Caches message records and page member lists per scope in Room through MessageCacheDao, with
 * member ids stored as JSON string lists. runIo runs a block on the IO dispatcher via
 * fetchSession. mergeItems writes incoming records unless the cached row wins on revision.
 * loadPage and loadSnapshot rebuild records in stored member order and give null when a row is
 * missing or payloads exceed 4 MiB. pruneSessions narrows a page's member list, and the companion
 * statics forward to the instance methods.
 */
package app.cache2

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import app.message.cache.AppContext
import app.message.cache.CachedMessageCheckpoint
import app.message.cache.CachedMessagePage
import app.message.cache.CachedMessageRecord
import app.message.cache.MemoryLimits
import util.CloseUtils
import app.cache2.DaoWriteCallable as EntityInsertTask
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
internal class MessageCache(
    val databases: AppCacheManager,
    moshi: Moshi,
) {
    /**
     * Used for every read and write of a page's memberIdsJson.
     */
    internal val listAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java))

    /**
     * Switches to Dispatchers.IO and hands this cache, the scope and the block to fetchSession,
     * returning whatever the block yields.
     */
    suspend fun runIo(scope: Scope2, block: suspend (MessageCacheDao, Scope2) -> Any?): Any? =
        withContext(Dispatchers.IO) { fetchSession(this@MessageCache, scope, block) }

    internal suspend fun mergeItems(dao: MessageCacheDao, scope: Scope2, incoming: List<CachedMessageRecord>) {
        val key = scope.key
        // Only rows for the incoming ids are read. The map is updated after each write, so a
        // repeated id later in the list is compared against the row just written.
        val current = (dao.queryItems(key, incoming.map { it.id }) as List<MessageCacheItemSummary>).associateBy { it.itemId }.toMutableMap()
        incoming.forEach { item ->
            CloseUtils.compareRevisions(item.revision, "0")
            val existing = current[item.id]
            // A new id gets order 1 and is always written. Negative means the incoming revision is
            // older. On a tie, the cached row still wins if it is deleted, or if it has a body and
            // the incoming live record has none.
            val order = if (existing != null) CloseUtils.compareRevisions(item.revision, existing.revision) else 1
            // The cached copy is at least as new; only a newly set read flag is carried over.
            if (existing != null && (
                    order < 0 || order == 0 && (
                        existing.deleted ||
                            (!item.deleted && item.payload == null && existing.hasBody)
                        )
                    )
            ) {
                // Here the read flag can only go from false to true. It is written in a
                // transaction and mirrored in the map.
                if (item.isRead && !existing.isRead) {
                    CoroutinesRoom.execute(
                        dao.database,
                        true,
                        IntStringUpdateTask(dao, key, item.id)
                    )
                    current[item.id] = MessageCacheItemSummary(existing.itemId, existing.orderKey, existing.revision, true, existing.deleted, existing.hasBody, existing.payloadBytes)
                }
                return@forEach
            }
            // A blank order keeps the cached order key. Deleted records store no payload and 0
            // bytes. Read is sticky once either side is read. Bytes are UTF-8, so "héllo" counts
            // 6.
            val entity = MessageCacheItemEntity(
                scopeKey = key,
                itemId = item.id,
                orderKey = item.order.ifBlank { existing?.orderKey.orEmpty() },
                revision = item.revision,
                payloadJson = item.payload.takeUnless { item.deleted },
                isRead = item.isRead || existing?.isRead == true,
                deleted = item.deleted,
                payloadBytes = item.payload.takeUnless { item.deleted }?.toByteArray()?.size?.toLong() ?: 0L,
                updatedAt = System.currentTimeMillis(),
            )
            // Room's execute with inTransaction true runs the insert in a write transaction.
            CoroutinesRoom.execute(
                dao.database,
                true,
                EntityInsertTask(dao, 7, entity),
            )
            // hasBody is true only when a payload was stored.
            current[entity.itemId] = MessageCacheItemSummary(entity.itemId, entity.orderKey, entity.revision, entity.isRead, entity.deleted, entity.payloadJson != null, entity.payloadBytes)
        }
    }

    internal suspend fun loadPage(dao: MessageCacheDao, scope: Scope2, pageKey: String): CachedMessagePage? {
        // Null when the page is absent or its member JSON parses to null.
        val page = dao.queryPage(scope.key, pageKey) as MessageCachePageEntity? ?: return null
        val ids = listAdapter.fromJson(page.memberIdsJson) ?: return null
        return queryItems(dao, scope, page.metadataJson, ids)
    }

    internal suspend fun loadSnapshot(dao: MessageCacheDao, scope: Scope2): CachedMessageCheckpoint? {
        // The checkpoint lives in the scope's page with the fixed key "stream-checkpoint-v1".
        val page = dao.queryPage(scope.key, "stream-checkpoint-v1") as MessageCachePageEntity? ?: return null
        val ids = listAdapter.fromJson(page.memberIdsJson) ?: return null
        val rows = dao.queryItems(scope.key, ids) as List<MessageCacheItemSummary>
        // Null if any listed id has no row, or a live row has no body.
        if (rows.size != ids.size || rows.any { !it.deleted && !it.hasBody }) return null
        val retained = trimToBudget(rows)
        val snapshot = queryItems(dao, scope, page.metadataJson, retained) ?: return null
        // Payloads are checked again on the loaded entities, because summaries and entities come
        // from separate queries.
        if (snapshot.records.any { !it.deleted && it.payload == null }) return null
        val watermark = page.watermark
        return CachedMessageCheckpoint(watermark, snapshot)
    }

    // Keeps the last rows, newest first, while their payloads fit in 4 MiB; returns ids in original order.
    private fun trimToBudget(rows: List<MessageCacheItemSummary>): List<String> {
        // At most 40 non-deleted rows, the highest by (orderKey, itemId), are considered. They are
        // then walked from the highest down.
        val ordered = rows
            .filterNot { it.deleted }
            .sortedWith(compareBy({ it.orderKey }, { it.itemId }))
            .takeLast(40)
            .asReversed()
        // Example: newest rows of 3 MiB then 2 MiB. The first fits, 5 MiB exceeds 4,194,304, so
        // the walk stops there even if older, smaller rows would fit.
        var total = 0L
        val retained = mutableListOf<MessageCacheItemSummary>()
        for (row in ordered) {
            val size = row.payloadBytes
            if (total + size > 4_194_304L) break
            total += size
            retained += row
        }
        // Reversing restores ascending (orderKey, itemId) order.
        return retained.asReversed().map { it.itemId }
    }

    private suspend fun queryItems(dao: MessageCacheDao, scope: Scope2, metadata: String, ids: List<String>): CachedMessagePage? {
        val rows = dao.queryItems(scope.key, ids) as List<MessageCacheItemSummary>
        // Summary sizes are checked against 4 MiB before any payload is loaded.
        val totalBytes = rows.sumOf { it.payloadBytes }
        if (totalBytes > 4_194_304L) return null
        MemoryLimits(AppContext).requireCapacity(totalBytes * 6)
        val placeholders = StringBuilder()
        appendPlaceholders(placeholders, ids.size)
        val sql = "SELECT * FROM message_cache_items WHERE scopeKey = ? AND itemId IN (" + placeholders.toString() + ")"
        // There is one argument per id plus the scope key: the scope binds at 1 and the ids from 2
        // on, in list order.
        val statement = RoomSQLiteQuery.acquire(sql, ids.size + 1)
        statement.bindString(1, scope.key)
        var index = 2
        ids.forEach { id ->
            statement.bindString(index, id)
            index += 1
        }
        val signal = CancellationSignal()
        // A read outside a transaction, cancellable through the signal.
        val entities = CoroutinesRoom.execute(
            dao.database,
            false,
            signal,
            CursorQueryCallable(dao, statement, 1),
        )
        val byId = (entities as List<MessageCacheItemEntity>).associateBy { it.itemId }
        // Any member id without an entity rejects the whole page. Records follow ids order, not
        // database order.
        if (ids.any { byId[it] == null }) return null
        val records = ids.map { id ->
            val row = byId.getValue(id)
            CachedMessageRecord(row.itemId, row.orderKey, row.revision, row.isRead, row.deleted, row.payloadJson)
        }
        return CachedMessagePage(metadata, ArrayList(records))
    }

    /**
     * Keeps only [ids] in the stored page [pageKey] of [scope] (its frame PruneSessionsState re-enters
     * this): the page's member list is written back without the ids that are no longer listed.
     */
    suspend fun pruneSessions(dao: Any?, scope: Any?, pageKey: String?, ids: List<*>?): Any? {
        // Arguments of the wrong type throw ClassCastException.
        val cacheDao = dao as MessageCacheDao
        val key = (scope as Scope2).key
        val page = cacheDao.queryPage(key, pageKey.orEmpty()) as MessageCachePageEntity? ?: return null
        val members = listAdapter.fromJson(page.memberIdsJson).orEmpty()
        // Member order is kept. Members [a,b,c] with ids [c,a] give [a,c]. Null ids keep nothing.
        val kept = members.filter { ids.orEmpty().contains(it) }
        // An unchanged page is returned without a write.
        if (kept.size == members.size) return page
        val pruned = page.copy(memberIdsJson = listAdapter.toJson(kept), updatedAt = System.currentTimeMillis())
        cacheDao.upsertPage(pruned)
        return pruned
    }

    companion object {
        /** [loadPage] of [cache] ([pageKey] of [scope] through [dao]), in the static form its Java frame (RemoveArtifactsState) re-enters. */
        @JvmStatic
        suspend fun fetchItems(cache: MessageCache, dao: MessageCacheDao, scope: Scope2, pageKey: String): CachedMessagePage? =
            cache.loadPage(dao, scope, pageKey)

        /** [loadSnapshot] of [cache] (the stream checkpoint of [scope] through [dao]), in the static form its Java frame (RemoveSessionsState) re-enters. */
        @JvmStatic
        suspend fun removeSessions(cache: MessageCache, dao: MessageCacheDao, scope: Scope2): CachedMessageCheckpoint? =
            cache.loadSnapshot(dao, scope)

        /** [mergeItems] of [cache], in the static form its Java frame (RemoveStaleArtifactsState) re-enters. */
        @JvmStatic
        suspend fun mergeItems(cache: MessageCache, dao: MessageCacheDao, scope: Scope2, incoming: List<CachedMessageRecord>) {
            cache.mergeItems(dao, scope, incoming)
        }
    }
}
