package app.cytalio

import app.cache2.ArtifactFiles
import app.cache2.CheckpointWriter
import app.cache2.MessageCache
import app.cache2.MessageCacheDao
import app.cache2.MessageCachePageEntity
import app.cache2.Scope2
import app.cache2.lookupSession
import app.message.cache.CachedMessageCheckpoint
import app.message.cache.CachedMessageRecord
import com.alnevio.mobile.features.qbot.QbotPage
import com.alnevio.mobile.features.qbot.QbotUpdate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/*
 * The message cache blocks PageRepository runs through MessageCache.runIo, under the names it calls
 * them by, and its serializations. A page row holds the page header as JSON, its item ids as a JSON
 * list and a watermark: the session generation for the stream checkpoint, the change sequence for a
 * keyed page.
 */

private typealias CacheBlock = suspend (MessageCacheDao, Scope2) -> Any?

private const val CHECKPOINT_KEY = "stream-checkpoint-v1"

private val idListAdapter: JsonAdapter<List<String>> =
    Moshi.Builder().build().adapter(Types.newParameterizedType(List::class.java, String::class.java))

private fun idsJson(ids: List<String>): String = idListAdapter.toJson(ids)

/** The header JSON of the page (without its items) and the cached records of the items page's items. */
internal fun PageSerializeTask(repository: PageRepository, page: QbotPage, itemsPage: QbotPage): Pair<String, List<CachedMessageRecord>> =
    repository.moshi.adapter(QbotPage::class.java).toJson(page) to itemsPage.data.map { repository.toEntity(it) }

/** The header JSON of the page and the cached record of the update's item (none without an update). */
internal fun PageUpdateSerializeTask(repository: PageRepository, page: QbotPage, update: QbotUpdate?): Pair<String, CachedMessageRecord?> =
    repository.moshi.adapter(QbotPage::class.java).toJson(page) to update?.item?.let { repository.toEntity(it) }

/** A keyed page: its header (items and session stripped) as JSON, and its items' records (the SerializePageCoroutine). */
@Suppress("UNCHECKED_CAST")
internal fun SaveDeviceRequest(repository: PageRepository, page: QbotPage): Pair<String, List<CachedMessageRecord>> =
    SerializePageCoroutine(repository, page, null).invokeSuspend(Unit) as Pair<String, List<CachedMessageRecord>>

/** Stores the records (merged by revision) and writes the stream checkpoint of the session [generation]. */
internal fun MergeItemsTask(store: MessageCache, records: List<CachedMessageRecord>, generation: String, json: String): CacheBlock =
    { dao, scope ->
        store.mergeItems(dao, scope, records)
        dao.upsertPage(MessageCachePageEntity(scope.key, CHECKPOINT_KEY, generation, json, idsJson(records.map { it.id }), System.currentTimeMillis()))
        true
    }

/**
 * Moves the stream checkpoint on for the session [generation]: the
 * [app.cache2.CheckpointWriter.appendToStreamCheckpoint] (stores the update's record, adds its id, replaces the
 * header). False when no checkpoint exists or another session wrote it.
 */
internal fun SyncCoroutine(generation: String, record: CachedMessageRecord?, store: MessageCache, json: String): CacheBlock =
    { dao, scope -> CheckpointWriter(store).appendToStreamCheckpoint(dao, scope, generation, record, json) }

/** Stores a keyed page (before/after/latest): its records, then its header under [pageKey] at [changeSeq]. */
internal fun SyncCoroutine(store: MessageCache, records: List<CachedMessageRecord>, pageKey: String, changeSeq: String, json: String): CacheBlock =
    { dao, scope ->
        store.mergeItems(dao, scope, records)
        dao.upsertPage(MessageCachePageEntity(scope.key, pageKey, changeSeq, json, idsJson(records.map { it.id }), System.currentTimeMillis()))
        true
    }

/** Stores the records, merged by revision. */
internal fun QueryTransaction(store: MessageCache, records: List<CachedMessageRecord>): CacheBlock =
    { dao, scope -> store.mergeItems(dao, scope, records) }

/** The stream checkpoint with its page, or null when there is none or a listed item is missing. */
@Suppress("UNUSED_PARAMETER")
internal fun LoadCheckpointTask(store: MessageCache, owner: String?, kind: Int): CacheBlock =
    { dao, scope -> store.loadSnapshot(dao, scope) }

/** The page stored under [pageKey], or null. */
internal fun RemoteSessionTasks(store: MessageCache, pageKey: String): CacheBlock =
    { dao, scope -> store.loadPage(dao, scope, pageKey) }

/**
 * Hands the checkpoint of session [from] over to session [to]: null when the stored checkpoint is gone
 * or belongs to another session; else the checkpoint as now stored.
 */
internal fun RefreshCheckpoint(from: String, to: String, store: MessageCache): CacheBlock =
    { dao, scope ->
        val page = dao.queryPage(scope.key, CHECKPOINT_KEY) as MessageCachePageEntity?
        if (page == null || page.watermark != from) {
            null
        } else {
            dao.upsertPage(page.copy(watermark = to, updatedAt = System.currentTimeMillis()))
            (store.loadSnapshot(dao, scope) as CachedMessageCheckpoint?)?.let { CachedMessageCheckpoint(to, it.page) }
        }
    }

/**
 * The cache scope of [scopeName] on the server [base] for [userId], created (with a new epoch) on first
 * use. Null when no account database is open or the open one is another user's. The key hashes the
 * length-prefixed name and server, so "ab"+"c" and "a"+"bc" differ.
 */
internal suspend fun SessionKeyLookup(store: MessageCache, scopeName: String, userId: String, base: String): Scope2? =
    lookupSession(store, scopeName, base, userId) as Scope2?
