/*
 * Builds a page of cached turns for one session from the local store, or returns null when the
 * cache cannot answer the query. A turnless query either resolves the member turns of a cached
 * directory (when an anchor is set) or reads recent turns up to params.limit. Any other query
 * reads a single turn, by revision or as the active turn. Every returned page carries the
 * session's generation and cache epoch, and load is an extension on VmDao, so it runs with a VmDao
 * as receiver.
 */
package app.session2

import app.account.VmStoredTurn
import app.account.VmStoredTurnsPage
import app.cache2.VmDao
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.TurnsQuery
import app.model.VmHistoryScope
import network.protocol.Navigation
import model.anchor

/**
 * Loads the cached head of a session's history: either a page of turns
 * (optionally resolved from a cached directory) or a single turn.
 */
internal class CacheHeadLoader(
    private val request: VmHistoryScope,
    private val params: TurnsQuery,
    private val loader: TurnItemStore,
) {
    /**
     * Returns null straight away when the session row is not cached.
     */
    suspend fun VmDao.load(): VmStoredTurnsPage? {
        val session = getSession(request.namespace, request.sessionID) ?: return null
        if (params.isTurnless) {
            val directory =
                loader.fetchResource(this, request, params)
            // With an anchor, only the directory's member turns are resolved.
            if (params.anchor().isNotEmpty()) {
                // An anchored request with no cached directory cannot be answered from cache.
                directory ?: return null
                val skippedTurnIds = mutableSetOf<String>()
                val complete = loader
                    .converter.parseMemberIds(directory.memberIDsJson).mapNotNull { turnId ->
                        val turn = getActiveTurn(request.namespace, request.sessionID, turnId)
                            ?: return@mapNotNull null
                        // Resolved turns are left out of the page but listed in deletedTurnIDs;
                        // ids with no active turn in the store are dropped without a trace.
                        if (turn.resolved) {
                            skippedTurnIds += turnId
                            null
                        } else {
                            val rows =
                                loader.fetchVisibleItems(
                                    this,
                                    turn,
                                    Navigation.buildCursorHash("items"),
                                )
                            VmStoredTurn(loader.converter.toTurn(turn, rows), turn.revision, turn.isPartial)
                        }
                    }
                return VmStoredTurnsPage(
                    turns = complete,
                    hasMore = directory.hasMore,
                    nextCursor = directory.nextCursor,
                    sessionGeneration = session.generation,
                    cacheEpoch = session.cacheEpoch,
                    deletedTurnIDs = skippedTurnIds,
                    sourceFirstOrder = directory.startOrder,
                )
            }
            // With no anchor, turns are read with both bounds null and at most params.limit rows,
            // then reversed into the order the page uses.
            val oldestFirst =
                getTurnPageBefore(request.namespace, request.sessionID, null, null, params.limit)
                    .asReversed()
            val complete =
                oldestFirst.map { turn ->
                    val rows =
                        loader.fetchVisibleItems(
                            this,
                            turn,
                            Navigation.buildCursorHash("items"),
                        )
                    VmStoredTurn(loader.converter.toTurn(turn, rows), turn.revision, turn.isPartial)
                }
            return when {
                // A page is built if any turn was found or a directory exists; with no directory,
                // hasMore defaults to true and the start order comes from the first turn, e.g.
                // three cached turns and no directory give hasMore true and nextCursor null.
                complete.isNotEmpty() || directory != null -> {
                    AppLogger.log(
                        LogLevel.INFO,
                        "Corvid.Cache",
                        "vm_cache_head sid=${request.sessionID} turns=${complete.size} directory_cached=${directory != null}",
                    )
                    VmStoredTurnsPage(
                        turns = complete,
                        hasMore = directory?.hasMore ?: true,
                        nextCursor = directory?.nextCursor,
                        sessionGeneration = session.generation,
                        cacheEpoch = session.cacheEpoch,
                        sourceFirstOrder =
                            directory?.startOrder ?: complete.firstOrNull()?.turn?.turnOrder,
                    )
                }
                else -> null
            }
        }
        // Outside the turnless path turnID is required; a null value throws here.
        val turnId = params.turnID!!
        val revision = params.revision
        val cached =
            if (revision != null) {
                getTurnByRevision(request.namespace, request.sessionID, turnId, revision)
            } else {
                getActiveTurn(request.namespace, request.sessionID, turnId)
            }
        // The latest turn is checked apart from the cached one, so a resolved latest turn wins
        // even when no cached row exists.
        val completion = getLatestTurn(request.namespace, request.sessionID, turnId)
        if (completion?.resolved == true) {
            // Reports the turn as deleted in an empty page with hasMore false, no cursor and the
            // turn's order as start.
            return VmStoredTurnsPage(
                emptyList(),
                false,
                null,
                session.generation,
                session.cacheEpoch,
                setOf(completion.turnId),
                completion.turnOrder,
            )
        }
        // Null when the requested turn or its visible items are not cached.
        cached ?: return null
        val items =
            loader.fetchVisibleItems(this, cached, Navigation.buildSyncKey(params))
                ?: return null
        val turn = loader.converter.toTurn(cached, items)
        // A single-turn page never has more turns or a next cursor.
        return VmStoredTurnsPage(
            listOf(VmStoredTurn(turn, cached.revision, cached.isPartial)),
            false,
            null,
            session.generation,
            session.cacheEpoch,
        )
    }
}
