/*
 * Applies one fetched page of turns to the local cache through the given DAO, then returns the
 * chosen refresh mode and the ids of the turns it committed. The call first picks a mode from the
 * session's adoption, the query offset, the page contents and the history-sync state. It stops
 * without writing if a stored query has a newer schema. Otherwise each turn is rejected as stale,
 * written as a tombstone, written as a header, or written with its items. Turnless queries also
 * get a query record, and the session's generation is bumped.
 */
package app.session2

import cachekey.kindKey
import cachekey.queryKey
import app.cache2.VmDao
import app.cache.entity.VmSessionEntity
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.TurnsQuery
import app.model.RefreshMode
import com.alnevio.mobile.data.repositories.VmTurnsDto as VmTurnPage
import model.mergeHistorySync
import app.account.VmRefreshResult as VmCommitResult

class CommitContinuation(
    private val ticket: Ticket,
    private val query: TurnsQuery,
    private val page: VmTurnPage,
    private val store: TurnItemStore,
    private val incremental: Boolean
) : suspend (VmDao, VmSessionEntity) -> VmCommitResult {

    override suspend fun invoke(dao: VmDao, session: VmSessionEntity): VmCommitResult {
        val key = ticket.key
        val adopted = session.adopted
        // Rows written in this pass are tagged one generation past the session, and the session is
        // moved to it at the end; for example, session generation 4 means rows at 5.
        val nextGeneration = session.generation + 1L

        val historySync = page.historySync
        // History counts as complete only with status "complete", zero missing and no gaps; if any
        // one fails, completeness is false.
        val historyComplete = historySync != null && historySync.status == "complete" &&
            historySync.missingCount == 0 && historySync.gaps.isEmpty()

        // Probing wins on a first page (offset 0) for an unadopted session when no turn is both
        // active and terminal and history is incomplete; an empty first page with no sync
        // therefore probes instead of falling to raw compat.
        val vmMode = if (query.offset == 0 && !adopted &&
            page.data.none { it.isActive && it.isTerminal } && !historyComplete
        ) {
            RefreshMode.VM_PROBING
        } else if (!adopted && page.data.isEmpty() && !historyComplete) {
            // Reached only when the offset is nonzero or the page holds an active-and-terminal
            // turn; a null sync or a "pending"/"failed" status gives raw compat.
            if (historySync != null && historySync.status !in listOf("pending", "failed")) {
                RefreshMode.VM_PROBING
            } else {
                RefreshMode.RAW_COMPAT
            }
        } else {
            // Covers adopted sessions, complete history, and non-empty pages that failed the first
            // test.
            RefreshMode.VM_ACTIVE
        }

        val scopeKey = queryKey(query)
        // The lookup uses the same empty string, 0L and scope key that the query record written
        // below uses.
        val cached = if (query.isTurnless()) {
            dao.findQuery(key.ownerId, key.sessionId, "", 0L, scopeKey)
        } else {
            null
        }
        // A cached query written by a newer schema must not be overwritten.
        if (cached != null && cached.schemaVersion > ticket.schemaVersion) {
            // Nothing is written and the session is untouched; the false flag reports that no
            // commit happened.
            return VmCommitResult(
                if (session.adopted) RefreshMode.VM_ACTIVE else RefreshMode.VM_PROBING,
                emptyList(),
                false
            )
        }

        val committedTurnIds = ArrayList<String>()
        for (turn in page.data) {
            val existing = dao.findTurn(key.ownerId, key.sessionId, turn.turnId)
            val revision = turn.revision.toLong()

            // An incoming turn must be at or above the stored revision and items revision. At an
            // equal revision, the stored schema must not be newer, and a stored terminal or active
            // flag must not be dropped. For example, stored rev 7 terminal against incoming rev 7
            // non-terminal is rejected, but incoming rev 8 is accepted.
            if (existing != null && !(existing.revision <= revision &&
                    (existing.itemsRevision ?: 0L) <= revision &&
                    (existing.revision != revision ||
                        existing.schemaVersion <= ticket.schemaVersion &&
                        (!existing.isTerminal || turn.isTerminal) &&
                        (!existing.isActive || turn.isActive)))
            ) {
                AppLogger.log(
                    LogLevel.INFO,
                    "Atlas.Cache",
                    "vm_commit_rejected sid=${key.sessionId} turn=${turn.turnId} revision=$revision " +
                        "generation=${existing.generation} reason=stale_turn",
                    null
                )
                continue
            }

            // A turn that is both active and terminal is stored as a tombstone: its items are
            // removed and the turn row is written with the true flag.
            if (turn.isActive && turn.isTerminal) {
                dao.deleteItems(key.ownerId, key.sessionId, turn.turnId)
                val tombstone = store.mapper.toTurnEntity(key, nextGeneration, turn, true, ticket.schemaVersion)
                dao.upsertTurns(listOf(tombstone))
                AppLogger.log(
                    LogLevel.INFO,
                    "Atlas.Cache",
                    "vm_tombstone_commit sid=${key.sessionId} turn=${turn.turnId} revision=${turn.revision} " +
                        "generation=$nextGeneration",
                    null
                )
                committedTurnIds.add(turn.turnId)
                continue
            }

            val items = turn.items
            if (items == null) {
                // An item-less turn already stored at this revision counts as committed without a
                // write.
                if (existing != null && existing.revision == revision) {
                    committedTurnIds.add(turn.turnId)
                    continue
                }
                val entity = store.mapper.toTurnEntity(key, nextGeneration, turn, false, ticket.schemaVersion)
                dao.upsertTurns(listOf(entity))
                committedTurnIds.add(turn.turnId)
                continue
            }

            // Paged queries only refresh items of turns already stored at the same revision.
            val paged = query.beforeCursor != null || query.afterCursor != null
            if (paged && (existing == null || existing.revision != revision)) {
                continue
            }

            // The stored generation is kept only at an equal revision, and only for paged queries
            // or for turns terminal on both sides.
            val reuseGeneration = existing != null && existing.revision == revision &&
                (paged || existing.isTerminal && turn.isTerminal)
            val generation = if (reuseGeneration) existing!!.generation else nextGeneration
            // In incremental mode, stored items are deleted only for a reused generation flagged
            // for refresh; a full refresh always replaces them.
            val replaceItems = if (incremental) {
                reuseGeneration && existing!!.needsItemsRefresh
            } else {
                true
            }

            if (replaceItems) {
                dao.deleteItems(key.ownerId, key.sessionId, turn.turnId)
            }
            val entity = store.mapper.toTurnEntity(key, generation, turn, replaceItems, ticket.schemaVersion)
            dao.upsertTurns(listOf(entity))

            // Turnless queries file items under the generic "items" key with an open end; other
            // queries use their own key and range end.
            val itemsKey = if (query.isTurnless()) kindKey("items") else queryKey(query)
            store.writeItems(
                dao,
                ticket,
                turn.turnId,
                generation,
                items,
                itemsKey,
                "items",
                "",
                query.rangeStart(),
                if (query.isTurnless()) "" else query.rangeEnd()
            )
            committedTurnIds.add(turn.turnId)
        }

        if (query.isTurnless()) {
            val turns = page.data
            val record = store.buildQueryRecord(
                ticket,
                "",
                0L,
                scopeKey,
                "turns",
                "",
                query.rangeStart(),
                query.rangeEnd(),
                page.hasMore,
                page.nextCursor,
                turns.map { it.turnId }
            )
            // The record is bounded by the page's first and last turn; an empty page leaves these
            // four fields null.
            val bounded = record.copy(
                firstCursor = turns.firstOrNull()?.cursor,
                firstTurnId = turns.firstOrNull()?.turnId,
                lastCursor = turns.lastOrNull()?.cursor,
                lastTurnId = turns.lastOrNull()?.turnId
            )
            dao.upsertQuery(bounded)
        }

        // Adoption never reverts once set, and activatedAt is stamped only the first time the
        // session is adopted.
        val adoptedNow = session.adopted || vmMode == RefreshMode.VM_ACTIVE
        val activatedAt = session.activatedAt ?: if (adoptedNow) System.currentTimeMillis() else null
        val mapper = store.mapper
        val updatedSession = session.copy(
            adopted = adoptedNow,
            activatedAt = activatedAt,
            generation = nextGeneration,
            historySync = mapper.encodeHistorySync(
                mergeHistorySync(mapper.decodeHistorySync(session.historySync), page.historySync)
            )
        )
        dao.updateSession(updatedSession)
        // The ids follow page order and include turns left unchanged at the same revision.
        return VmCommitResult(vmMode, committedTurnIds, true)
    }
}
