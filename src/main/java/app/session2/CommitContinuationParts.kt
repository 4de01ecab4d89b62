package app.session2

import app.cache.entity.CacheEntry
import app.cache.entity.VmCachedPageEntity
import app.cache.entity.VmSessionEntity
import app.cache2.VmDao
import app.model.TurnsQuery
import app.model.VmHistoryScope
import app.model.VmHistorySync
import app.model.VmItemPage
import app.model.VmTurnRef
import androidx.room.CoroutinesRoom
import com.alnevio.mobile.data.repositories.VmItemPageDto
import com.alnevio.mobile.data.repositories.VmSyncDto
import com.alnevio.mobile.data.repositories.VmTurnDto
import com.squareup.moshi.Moshi
import java.util.concurrent.Callable

// What CommitContinuation (the turns page commit TurnCommitLambda runs) reads of the built cache model, under the
// names it uses (written from its calls; guesses where said).

/** The ticket's scope: its namespace is the owner the DAO keys rows by. */
val Ticket.key: VmHistoryScope get() = scope
val VmHistoryScope.ownerId: String get() = namespace
val VmHistoryScope.sessionId: String get() = sessionID

/** The VM cache's rows carry no schema column: every stored row is of the running schema (guess). */
const val VM_CACHE_SCHEMA_VERSION = 1
val Ticket.schemaVersion: Int get() = VM_CACHE_SCHEMA_VERSION
val CacheEntry.schemaVersion: Int get() = VM_CACHE_SCHEMA_VERSION
val VmCachedPageEntity.schemaVersion: Int get() = VM_CACHE_SCHEMA_VERSION

/** A stored turn is terminal once deleted (the tombstone); its items are of its revision and stale when it needs a refresh. */
val CacheEntry.isTerminal: Boolean get() = deleted
val CacheEntry.itemsRevision: Long? get() = revision
val CacheEntry.needsItemsRefresh: Boolean get() = needsRefresh

/** A listed turn is the active row of its turn; a deleted one is its tombstone; its cursor is its order. */
val VmTurnDto.turnId: String get() = turnID
val VmTurnDto.isActive: Boolean get() = true
val VmTurnDto.isTerminal: Boolean get() = deleted
val VmTurnDto.cursor: String get() = turnOrder

/** The sync's state; the payload names no missing turns or gaps (VmSyncDto holds none: guess). */
val VmSyncDto.status: String get() = state
val VmSyncDto.missingCount: Int get() = 0
val VmSyncDto.gaps: List<String> get() = emptyList()

/** The sync as the session row stores it. */
fun VmSyncDto.toHistorySync(): VmHistorySync =
    VmHistorySync(revision, state, sequence?.toLongOrNull(), expectedCount, turns.map { VmTurnRef(it.turnID, it.revision.toLong()) })

/** The query's offset in turns, and the item paging cursors that make it a paged (partial) item page. */
val TurnsQuery.offset: Int get() = (page - 1) * pageSize
val TurnsQuery.beforeCursor: String? get() = itemBefore
val TurnsQuery.afterCursor: String? get() = itemAfter
fun TurnsQuery.isTurnless(): Boolean = isTurnless
fun TurnsQuery.rangeStart(): String = recency()
fun TurnsQuery.rangeEnd(): String = cursor

suspend fun VmDao.findQuery(namespace: String, sessionId: String, turnId: String, generation: Long, key: String) =
    getCachedPage(namespace, sessionId, turnId, generation, key)

suspend fun VmDao.findTurn(namespace: String, sessionId: String, turnId: String) = getLatestTurn(namespace, sessionId, turnId)

suspend fun VmDao.upsertQuery(page: VmCachedPageEntity) = upsertPage(page)

suspend fun VmDao.updateSession(session: VmSessionEntity) = upsertSession(session)

/** Deletes every stored item of a turn, of all generations. */
suspend fun VmDao.deleteItems(namespace: String, sessionId: String, turnId: String) {
    CoroutinesRoom.execute(database, true, Callable {
        database.compileStatement("DELETE FROM vm_items WHERE namespace = ? AND sessionID = ? AND turnID = ?").use {
            it.run {
            bindString(1, namespace)
            bindString(2, sessionId)
            bindString(3, turnId)
            executeUpdateDelete()
            }
        }
    })
}

/** The session row under the names the commit uses: its adoption time and its history sync. */
val VmSessionEntity.activatedAt: Long? get() = adoptedAt
val VmSessionEntity.historySync: String? get() = historySyncJson
fun VmSessionEntity.copy(adopted: Boolean, activatedAt: Long?, generation: Long, historySync: String?) =
    copy(adopted = adopted, adoptedAt = activatedAt, generation = generation, historySyncJson = historySync)

/** The page record's first and last turn, as its start and end bounds. */
fun VmCachedPageEntity.copy(firstCursor: String?, firstTurnId: String?, lastCursor: String?, lastTurnId: String?) =
    copy(startOrder = firstCursor, startID = firstTurnId, endOrder = lastCursor, endID = lastTurnId)

fun TurnItemStore.buildQueryRecord(
    ticket: Ticket, turnID: String, generation: Long, key: String, resource: String, parent: String,
    direction: String, cursor: String, hasMore: Boolean, nextCursor: String?, memberIds: List<String>,
) = buildRecord(ticket, turnID, generation, key, resource, parent, direction, cursor, hasMore, nextCursor, memberIds)

private val itemPages = VmPageMapper(Moshi.Builder().build())

/** A turn's listed items written as its first items page, through the store's own item sync. */
suspend fun TurnItemStore.writeItems(
    dao: VmDao, ticket: Ticket, turnId: String, generation: Long, items: VmItemPageDto, key: String,
    resource: String, parent: String, direction: String, cursor: String,
) = syncItems(dao, ticket, turnId, generation, VmItemPage(items.data.map(itemPages::toItem), items.hasMore, items.nextCursor),
    key, resource, parent, direction, cursor)

val TurnItemStore.mapper: TurnCommitMapper get() = TurnCommitMapper(this)

/** The commit's conversions: a listed turn to its stored row, the session's history sync to and from its column. */
class TurnCommitMapper(private val store: TurnItemStore) {
    /**
     * The turn's row at [generation]; [itemsWritten] says its items are stored whole (else it is read again). The
     * stored row's input ids carry over; a new generation leaves the older ones inactive.
     */
    suspend fun toTurnEntity(key: VmHistoryScope, generation: Long, turn: VmTurnDto, itemsWritten: Boolean, schemaVersion: Int): CacheEntry {
        val dao = store.leasedDao()
        val stored = dao.findTurn(key.namespace, key.sessionID, turn.turnID)
        if (stored != null && stored.generation != generation) {
            CoroutinesRoom.execute(dao.database, true, Callable { dao.deactivateTurn(key.namespace, key.sessionID, turn.turnID) })
        }
        return CacheEntry(
            key.namespace, key.sessionID, turn.turnID, generation, turn.revision.toLong(), turn.turnOrder, turn.status,
            turn.complete, store.sourceAdapter.toJson(turn.source), stored?.inputEventID, stored?.inputUUID,
            stored?.inputCanonicalID, stored?.terminalUUID, turn.finalTextID, true, !itemsWritten,
            stored?.notifiedRevision, stored?.notifiedComplete ?: false, stored?.requestOrdinal ?: 0L, turn.deleted,
        )
    }

    fun decodeHistorySync(json: String?): VmHistorySync? = store.codecs.historySync.decode(json)

    fun encodeHistorySync(sync: VmHistorySync?): String? = store.codecs.historySync.encode(sync)
}
