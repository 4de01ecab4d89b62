package app.cache2

import androidx.room.withTransaction
import app.cache.entity.CacheEntry
import app.message.cache.CachedMessageRecord
import com.squareup.moshi.JsonAdapter

/*
 * What SyncCoroutine.kt (the VM sync metadata write and its stream
 * checkpoint writer) calls, over the built caches. Its checkpoint is the message cache's page row (the page key
 * "stream-checkpoint-v1", owner = the page's watermark, cursor = its header, items = its member ids), as
 * app.cytalio's PageRepositoryTasks write it.
 */

internal typealias CheckpointRepository = MessageCache
internal typealias CheckpointDao = MessageCacheDao
internal typealias CheckpointEntity = MessageCachePageEntity

internal suspend fun MessageCacheDao.findCheckpoint(scopeKey: String, name: String): MessageCachePageEntity? =
    queryPage(scopeKey, name) as MessageCachePageEntity?

@Suppress("UNCHECKED_CAST")
internal suspend fun MessageCacheDao.findItems(scopeKey: String, ids: List<String>): List<MessageCacheItemSummary> =
    queryItems(scopeKey, ids) as List<MessageCacheItemSummary>

internal suspend fun MessageCacheDao.upsertCheckpoint(checkpoint: MessageCachePageEntity) {
    upsertPage(checkpoint)
}

internal val MessageCachePageEntity.owner: String get() = watermark
internal val MessageCachePageEntity.itemsJson: String get() = memberIdsJson

internal suspend fun MessageCache.storeItems(dao: MessageCacheDao, scope: Scope2, items: List<CachedMessageRecord>) =
    mergeItems(dao, scope, items)

internal val MessageCache.jsonAdapter: JsonAdapter<List<String>> get() = listAdapter

/** The ids of the stored items, in the order read. */
internal fun MessageCache.collectItemIds(items: List<MessageCacheItemSummary>): List<String> = items.map { it.itemId }

/** Runs [block] in one database transaction. */
internal suspend fun <R> VmDao.withTransaction(block: suspend () -> R): R = database.withTransaction(block)

/**
 * Records a notified turn's revision and completion on its latest cached row: a revision newer than the stored
 * one, or a completion the row lacks, marks the turn for refresh (as TurnItemStore.mergeTurns does; a guess).
 */
internal suspend fun VmDao.updateTurnRevision(ownerKey: String, sessionId: String, turnId: String, revision: Long, completed: Boolean) {
    val stored: CacheEntry = getLatestTurn(ownerKey, sessionId, turnId) ?: return
    val newer = revision > stored.revision || completed && !stored.complete
    upsertTurns(listOf(stored.copy(needsRefresh = stored.needsRefresh || newer, notifiedRevision = revision, notifiedComplete = completed)))
}
