/*
 * Persists and restores Qbot message pages in a MessageCache, keyed by a Scope2. Serialization and
 * entity conversion run on Dispatchers.Default, while cache work goes through store.runIo with
 * task objects. A QbotSession holds the scope, a generation and the current page. syncPage sets
 * state.page, and applyUpdate requires it to be set. Both replace state.page only after their
 * store write returns.
 */
package app.cytalio

import app.cache2.MessageCache
import app.cache2.Scope2
import app.message.cache.CachedMessageCheckpoint
import app.message.cache.CachedMessagePage
import app.message.cache.CachedMessageRecord
import app.startup2.TextUtils2
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPage
import com.alnevio.mobile.features.qbot.QbotUpdate
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PageRepository internal constructor(internal val store: MessageCache, val moshi: Moshi) {

    suspend fun syncPage(page: QbotPage, state: QbotSession) {
        // The trimmed page and the full page both go to PageSerializeTask, which yields the
        // records and serialized items merged below.
        val normalized = page.copy(hasMore = false, data = emptyList(), nextCursor = null, persistence = null)
        val (records, serializedItems) = withContext(Dispatchers.Default) { PageSerializeTask(this@PageRepository, normalized, page) }
        store.runIo(state.scope, MergeItemsTask(store, serializedItems, state.generation, records))
        // state.page changes only after the merge call returns, so a throwing merge leaves the
        // previous page in place.
        state.page = normalized
    }

    suspend fun applyUpdate(state: QbotSession, cursor: String, update: QbotUpdate?, timestamp: Long?) {
        val currentPage = requireNotNull(state.page)
        var seq = currentPage.changeSeq
        if (update != null) {
            val updateChange = update.changeSeq
            // The update's changeSeq replaces the page's only when compareDecimal returns a
            // positive result; a null or non-greater value keeps the current one.
            if (updateChange != null && QbotItemUtils.compareDecimal(updateChange, currentPage.changeSeq) > 0) {
                seq = updateChange
            }
        }
        
        // resumeSequence never moves backwards: a current 500 with timestamp 400 stays 500, and a
        // null timestamp counts as 0.
        val newRevision = maxOf(currentPage.resumeSequence, timestamp ?: 0L)
        val updatedPage = currentPage.copy(changeSeq = seq, resumeCursor = cursor, resumeSequence = newRevision)
        
        val (serialized, isDelete) = withContext(Dispatchers.Default) { PageUpdateSerializeTask(this@PageRepository, updatedPage, update) }
        // The task result is cast to Boolean; false leaves state.page unchanged and raises
        // ApiException(23).
        val success = store.runIo(state.scope, SyncCoroutine(state.generation, isDelete, store, serialized)) as Boolean
        if (success) {
            state.page = updatedPage
        } else {
            throw ApiException(23)
        }
    }

    suspend fun findPage(productMark: String, deviceId: String, userId: String): QbotPage? {
        // Trailing slashes are trimmed from deviceId, so "dev/" and "dev" give the same v2 scope
        // input.
        val scopeStr = TextUtils2.concatPair("qbot-vm-v2:", deviceId.trimEnd('/'))
        val scope = withContext(Dispatchers.IO) { SessionKeyLookup(store, scopeStr, userId, productMark) } ?: return null
        val cached = resolvePage(scope, QbotPageQuery()) ?: return null
        // The restored page is reset to start fresh: no further pages, no next cursor, changeSeq
        // "0", an empty resume cursor and sequence 0.
        return cached.copy(hasMore = false, nextCursor = null, changeSeq = "0", resumeCursor = "", resumeSequence = 0L)
    }

    /** The scope's newest stored page (the default query's). */
    suspend fun loadPage(scope: Scope2): QbotPage? = resolvePage(scope, QbotPageQuery())

    suspend fun resolvePage(scope: Scope2, query: QbotPageQuery): QbotPage? {
        var page: CachedMessagePage? = null
        // Only the default query tries the checkpoint first. If it has no page, or for any other
        // query, the page is looked up by "before:<id>", "after:<id>" or "latest", with before
        // taking precedence when both are set.
        if (query == QbotPageQuery()) {
            page = (store.runIo(scope, LoadCheckpointTask(store, null, 3)) as CachedMessageCheckpoint?)?.page
        }
        if (page == null) {
            page = store.runIo(scope, RemoteSessionTasks(store, when {
                query.before != null -> "before:${query.before}"
                query.after != null -> "after:${query.after}"
                else -> "latest"
            })) as CachedMessagePage?
        }
        return page?.let { withContext(Dispatchers.Default) { PageCacheLoader(it, this@PageRepository).load() } }
    }

    suspend fun refreshPage(scope: Scope2): QbotPage? {
        // Needs an existing checkpoint. Its generation and the new session's generation both go to
        // RefreshCheckpoint, and a null from either step returns null.
        val snapshot = store.runIo(scope, LoadCheckpointTask(store, null, 3)) as CachedMessageCheckpoint? ?: return null
        val newState = QbotSession(scope)
        val checkpoint = store.runIo(scope, RefreshCheckpoint(snapshot.generation, newState.generation, store)) as CachedMessageCheckpoint? ?: return null
        
        val loaded = withContext(Dispatchers.Default) { PageCacheLoader(checkpoint.page, this@PageRepository).load() }
        val page = loaded.copy(persistence = newState)
        
        // A refreshed page must carry a non-blank resume cursor; otherwise require throws before
        // the session is marked committed.
        require(page.resumeCursor.isNotBlank())
        // The caller gets the page with items and the session link, while the session keeps a copy
        // without items or persistence.
        val currentPage = page.copy(data = emptyList(), persistence = null)
        newState.page = currentPage
        // committed is completed last, after newState.page has been assigned.
        newState.committed.complete(true)
        return page
    }

    suspend fun lookupPageV3(productMark: String, deviceId: String, userId: String): Scope2? {
        // A blank userId returns null without touching the store. v3 keys use the "qbot-vm-v3:"
        // prefix and the same slash trimming.
        if (userId.isBlank()) return null
        val scopeStr = TextUtils2.concatPair("qbot-vm-v3:", deviceId.trimEnd('/'))
        return withContext(Dispatchers.IO) { SessionKeyLookup(store, scopeStr, userId, productMark) }
    }

    suspend fun storePage(scope: Scope2, query: QbotPageQuery, page: QbotPage) {
        val (json, itemsMap) = withContext(Dispatchers.Default) { SaveDeviceRequest(this@PageRepository, page) }
        // Builds the same before/after/latest key as resolvePage, so a later resolvePage with the
        // same query forms the matching key.
        store.runIo(scope, SyncCoroutine(store, itemsMap, when {
            query.before != null -> "before:${query.before}"
            query.after != null -> "after:${query.after}"
            else -> "latest"
        }, page.changeSeq, json))
    }

    suspend fun storeItems(scope: Scope2, item: QbotItem) {
        // Builds a single record for the item and writes it in one store task.
        val entity = withContext(Dispatchers.Default) { toEntity(item) }
        val records = listOf(entity)
        store.runIo(scope, QueryTransaction(store, records))
    }

    fun toEntity(item: QbotItem): CachedMessageRecord {
        // Deleted items are stored as tombstones with a null payload; all others carry the item's
        // Moshi JSON.
        val isTombstone = item.deleted
        return CachedMessageRecord(
            id = item.itemId,
            order = item.order,
            revision = item.revision,
            isRead = item.isRead,
            deleted = isTombstone,
            payload = if (isTombstone) null else moshi.adapter(QbotItem::class.java).toJson(item)
        )
    }
}
