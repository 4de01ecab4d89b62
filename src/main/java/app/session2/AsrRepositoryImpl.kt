package app.session2

import app.account.SecondaryApi
import app.account.VmRefreshResult
import app.account.VmStoredChildren
import app.account.VmStoredTurn
import app.account.VmStoredTurnsPage
import app.cache.entity.CacheEntry
import app.cache.entity.VmItemEntity
import app.cache.entity.VmSessionEntity
import app.cache2.VmDao
import app.model.RefreshMode
import app.model.VmChildrenPage
import app.model.VmHistoryTurn
import network.protocol.Navigation
import app.auth3.EndpointConfig
import app.cache2.AppCacheManager
import app.feedback.PreferencesInitializer
import app.model.ErrorCode
import app.model.TurnsQuery
import app.model.VmHistoryException
import app.model.VmHistoryScope
import app.model.VmNotification
import app.model.VmResourceRequest
import app.model.VmSourceIdentity
import app.model.VmTimelineItem
import com.alnevio.mobile.data.repositories.VmTurnsDto as VmTurnPage
import app.model.TurnAnchor
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

class AsrRepositoryImpl(
    databases: AppCacheManager,
    internal val remote: TurnRemoteDataSource,
    configuration: EndpointConfig,
    moshi: Moshi,
) : SecondaryApi {
    internal val cache = ArtifactFlightGroup()
    internal val localStore = TurnItemStore(databases, moshi, PreferencesInitializer(22, configuration))

    /** [localStore] under the name the children page loader reads it by. */
    internal val store: TurnItemStore get() = localStore

    /** [localStore] as the control store an upload sync reads a turnless query's page from. */
    internal val controlStore: TurnItemStore get() = localStore

    // TurnRefreshLambda's gate.
    /** Identical turn refreshes in flight (same scope, ticket, query and mode) share one fetch and commit. */
    internal val requestGate = RequestGate()

    override fun scopeFor(sessionID: String): VmHistoryScope? {
        val account = localStore.databases.activeSession()?.accountKey ?: return null
        return VmHistoryScope(account, localStore.sessionIdProvider(), sessionID)
    }

    override suspend fun latestCachedTurns(scope: VmHistoryScope): TurnPage? {
        return withContext(Dispatchers.IO) { localStore.readLatestTurns(scope) }
    }

    override suspend fun queryTurns(scope: VmHistoryScope, query: TurnsQuery, forceRefresh: Boolean): TurnPage {
        val result = withContext(Dispatchers.IO) {
            val current = localStore.readTurns(scope, query, false)
            // Latest pages after the first are fetched remotely unless the cache knows there is
            // nothing more. A null cache counts as possibly having more.
            val shouldRemote = forceRefresh || (
                query.anchor == TurnAnchor.Latest &&
                    query.page > 1 &&
                    current?.hasMore != false
                )
            // On a cache miss, returns an empty non-transient placeholder instead of null.
            if (!shouldRemote) return@withContext current?.copy(transient = false) ?: TurnPage(
                emptyList(),
                null,
                false,
                false,
                true,
                false,
                TurnPaginationMode.UNKNOWN
            )
            // The ticket ties the writes to this coroutine's job and scope. runInScope returns
            // null when the scope has gone stale, which is turned into STALE_SCOPE.
            val ticket = localStore.writeRequest(scope, currentCoroutineContext().job)
            val remoteQuery = if (query.anchor == TurnAnchor.Latest && !forceRefresh) {
                val first = remote.listTurns(scope, query.copy(page = 1, before = null, after = null))
                // Fetches all turns up to the requested page as one window, from offset 1 with
                // page times pageSize items. For example, page 3 with pageSize 20 asks for 60
                // turns.
                val target = TurnsQuery(null, null, query.turnID, null, 1, query.page * query.pageSize, query.pageSize)
                val remote = remote.listTurns(scope, target)
                // The combined result keeps the page number of the first-page fetch.
                val reduced = remoteQuery(remote, target).copy(page = first.page)
                localStore.runInScope(ticket) {
                    localStore.writeTurns(
                        ticket,
                        first,
                        query.copy(page = 1, before = null, after = null),
                        now = false
                    ); localStore.writeTurns(ticket, remote, target, now = false)
                } ?: throw VmHistoryException(ErrorCode.STALE_SCOPE)
                // The re-read confirms the writes landed in the cache for this scope. An empty
                // result means the scope was cleared meanwhile.
                if (localStore.readTurns(scope, query,
                        false) == null) throw VmHistoryException(ErrorCode.STALE_SCOPE); reduced
            } else {
                val remote = remote.listTurns(scope, query)
                val reduced = remoteQuery(remote, query)
                localStore.runInScope(ticket) { localStore.writeTurns(ticket, remote, query) }
                    ?: throw VmHistoryException(ErrorCode.STALE_SCOPE)
                reduced
            }
            // The result is marked transient unless the earlier cached page was already saved.
            remoteQuery.copy(transient = current?.pageState != PageState.SAVED)
        }
        return result
    }

    override suspend fun prefetchResource(request: VmResourceRequest) {
        // A request without content saves the item's children (ToggleSessionFlagAction):
        // the children page fetched while the session syncs (scopedRun).
        if (request.content == null) { prefetchChildren(request); return }
        withContext(Dispatchers.IO) { cache.fetch(request) { remote.openResource(request.scope, request) } }
    }

    override suspend fun loadResource(request: VmResourceRequest): StreamDescriptor {
        return withContext(Dispatchers.IO) {
            // The content chunk cache is read first and filled with each page fetched.
            cachedContent(request)?.let { return@withContext StreamDescriptor(it.page.toContentDto()) }
            remote.openResource(request.scope, request).also { storeContent(request, it) }
        }
    }

    override suspend fun removeResource(request: VmResourceRequest) {
        withContext(Dispatchers.IO) { cache.remove(request) }
    }

    override fun pollSession(scope: VmHistoryScope): Flow<TurnPage> {
        return localStore.observeTurns(scope)
    }

    override suspend fun syncItem(scope: VmHistoryScope, turnId: VmSourceIdentity): TurnPage? {
        return withContext(Dispatchers.IO) {
            val request = localStore.writeRequest(scope, currentCoroutineContext().job)
            val remote = remote.openPage(scope, turnId)
            localStore.runInScope(request) { localStore.writeTurn(request, remote, turnId) }
                ?: throw VmHistoryException(ErrorCode.STALE_SCOPE)
        }
    }

    override suspend fun streamItems(scope: VmHistoryScope, turnId: VmSourceIdentity): TurnPage? {
        return withContext(Dispatchers.IO) {
            localStore.streamItems(scope, turnId, true)
        }
    }

    override suspend fun resolveItem(request: VmResourceRequest): VmTimelineItem? {
        return PageResolver(this) { request -> latestTurn(request) }.resolve(request)
    }

    /**
     * With the session's row cached, the [app.cache2.SyncCoroutine] merges
     * the notification's history sync into it and records the turn's notified revision; else the turn alone is marked.
     */
    override suspend fun applyNotification(scope: VmHistoryScope, event: VmNotification) {
        withContext(Dispatchers.IO) {
            val synced = localStore.databases.runLeased(localStore.requireCurrentScope(scope)) { dao ->
                dao.getSession(scope.namespace, scope.sessionID)?.let { app.cache2.SyncCoroutine(this@AsrRepositoryImpl).updateSessionSyncMetadata(dao, it, scope, event) }
            }
            if (synced == null) localStore.mergeTurns(scope, event) else localStore.notifyChanged(scope)
        }
    }

    override suspend fun refreshTurns(scope: VmHistoryScope, query: TurnsQuery): TurnPage? {
        return withContext(Dispatchers.IO) {
            val request = localStore.writeRequest(scope, currentCoroutineContext().job)
            val remote = remote.listTurns(scope, query)
            val page = remoteQuery(remote, query)
            localStore.runInScope(request) { localStore.writeTurns(request, remote, query) }
                ?: throw VmHistoryException(ErrorCode.STALE_SCOPE)
            // The cache is re-read after the write only to decide whether the returned page counts
            // as transient.
            val cached = localStore.readTurns(scope, query)
            page.copy(transient = cached?.pageState != PageState.SAVED)
        }
    }

    override suspend fun refreshTurnsFromCache(scope: VmHistoryScope, query: TurnsQuery): TurnPage? {
        return withContext(Dispatchers.IO) {
            localStore.readTurns(scope, query)
                ?: TurnPage(
                emptyList(),
                null,
                false,
                false,
                true,
                false,
                TurnPaginationMode.UNKNOWN
            )
        }
    }

    override suspend fun markItemAction(item: VmTimelineItem, isPinned: Boolean) = withContext(Dispatchers.IO) {
        cache.setPinnedMemory(item, isPinned)
        localStore.markItemAction(item, isPinned)
    }

    override suspend fun markResourceAction(request: VmResourceRequest, isPinned: Boolean) = withContext(Dispatchers.IO) {
        val item = VmTimelineItem.minimal(request)
        cache.setPinnedMemory(item, isPinned)
        localStore.markItemAction(item, isPinned)
    }

    override suspend fun clearHistory(scope: VmHistoryScope) {
        withContext(Dispatchers.IO) { localStore.clearTurns(scope) }
    }

    override suspend fun refreshResource(request: VmResourceRequest) = withContext(Dispatchers.IO) {
        localStore.writeRequest(request.scope, currentCoroutineContext().job).syncSession(request)
    }

    override suspend fun syncResource(request: VmResourceRequest) = withContext(Dispatchers.IO) {
        val ticket = localStore.writeRequest(request.scope, currentCoroutineContext().job)
        if (request.content != null) {
            // The item's content fetched while the session syncs (ScopedLaunchContinuation).
            ScopedLaunchContinuation(this@AsrRepositoryImpl, ticket, request).run(this)
        } else {
            ticket.syncSession(request)
            remote.syncResource(request.scope, request)
        }
        cache.update(request)
    }

    override suspend fun markResourceRemoved(scope: VmHistoryScope, targetKey: String, occurredAtMs: Long) =
        withContext(Dispatchers.IO) { localStore.markItemDraft(scope, targetKey, occurredAtMs) }

    override suspend fun markTurnDraft(scope: VmHistoryScope, turnId: String) =
        withContext(Dispatchers.IO) { localStore.markTurnDraft(scope, turnId) }

    override suspend fun sendStatus(scope: VmHistoryScope, statusCode: Int?) {
        withContext(Dispatchers.IO) { remote.sendStatus(scope, statusCode) }
    }

    // Skips the remote fetch when the cached snapshot already has the requested revision.
    private suspend fun Ticket.syncSession(request: VmResourceRequest) {
        // The lambda lets the store load the resource remotely when no snapshot is cached.
        val cached = localStore.readSnapshot(request.scope) { remote.openResource(request.scope, request) }
        // A matching revision means the cached snapshot is current, so no turns are listed.
        if (cached != null && cached.revision == request.revision) return
        val query = TurnsQuery(turnID = request.turnID, revision = request.revision)
        val remote = remote.listTurns(request.scope, query)
        localStore.runInScope(this) { localStore.writeTurns(this@syncSession, remote, query, now = true) }
            ?: throw VmHistoryException(ErrorCode.STALE_SCOPE)
    }

    private fun remoteQuery(remote: VmTurnPage, local: TurnsQuery) =
        when (remote.paginationMode == TurnPaginationMode.PAGED || remote.nextPage != null || remote.page > 1) {
            true -> TurnPage(remote.items, remote.latestTurnId, remote.hasMore, remote.hasNewer, false, false, TurnPaginationMode.PAGED, remote.page, remote.totalTurns, remote.nextPage)
            else -> {
                val target = local.anchor != TurnAnchor.Latest
                // The latest turn id is exposed only for Latest queries, and a targeted query
                // reports itself as anchored to a target instead.
                val before = remote.latestTurnId.takeUnless { target }
                val pagedTurns = local.page * local.pageSize
                // More items than the requested window counts as having older turns. For example,
                // page 2 with pageSize 20 and 41 items sets hasMore.
                TurnPage(remote.items, before, remote.hasOlder || remote.items.size > pagedTurns, false, target, false, TurnPaginationMode.ANCHORED)
            }
        }

    // ---- The reads PageResolver scans a turn's item pages with ----

    /** Runs [block] on the DAO of the scope's open cache; null when the scope has gone stale. */
    private suspend fun <T> readCached(scope: VmHistoryScope, block: suspend (VmDao) -> T): T? =
        withContext(Dispatchers.IO) { localStore.databases.runLeased(localStore.requireCurrentScope(scope), block) }

    /** The cached latest generation of the request's turn, deleted or not; null when none is cached. */
    suspend fun latestTurn(request: VmResourceRequest): CacheEntry? =
        readCached(request.scope) { dao -> dao.getLatestTurn(request.scope.namespace, request.scope.sessionID, request.turnID) }

    /**
     * The cached item the request names: in the turn's generation of the request's revision when
     * [pinnedRevision], else in its latest generation. Null when the turn or the item is not cached.
     */
    suspend fun loadTimelineItem(request: VmResourceRequest, pinnedRevision: Boolean): VmTimelineItem? =
        readCached(request.scope) { dao ->
            val scope = request.scope
            val turn = if (pinnedRevision) {
                dao.getTurnByRevision(scope.namespace, scope.sessionID, request.turnID, request.revision)
            } else {
                dao.getLatestTurn(scope.namespace, scope.sessionID, request.turnID)
            } ?: return@readCached null
            val entity = dao.getItem(scope.namespace, scope.sessionID, turn.turnID, turn.generation, request.itemID)
                as? VmItemEntity ?: return@readCached null
            VmTimelineItem(scope, turn.turnID, turn.turnOrder, turn.revision, turn.generation, localStore.converter.toVmItem(entity))
        }

    /**
     * Lists the turns of [query] from the server and writes them to the cache ([now]: the listing
     * is the turns' current state). The result names the listed turns; it is committed only when
     * the write landed in the still-current scope.
     */
    suspend fun refreshTurns(scope: VmHistoryScope, query: TurnsQuery, now: Boolean): VmRefreshResult =
        withContext(Dispatchers.IO) { TurnRefreshLambda(this@AsrRepositoryImpl, scope, query, now, 0).invoke() as VmRefreshResult }

    /**
     * The cached page of [query]: each turn with its cached item page. Null when the page is not
     * cached or the scope has gone stale.
     */
    suspend fun loadTurnsPage(scope: VmHistoryScope, query: TurnsQuery): VmStoredTurnsPage? {
        val page = withContext(Dispatchers.IO) { localStore.readTurns(scope, query, false) } ?: return null
        return readCached(scope) { dao ->
            val turns = page.turns.filterIsInstance<CacheEntry>().map { entry ->
                val items = localStore.fetchVisibleItems(dao, entry, Navigation.buildSyncKey(query))
                val input = VmSourceIdentity(entry.inputEventID, entry.inputUUID, entry.inputCanonicalID, terminalUUID = entry.terminalUUID)
                VmStoredTurn(
                    VmHistoryTurn(entry.turnID, entry.turnOrder, entry.revision, entry.status, entry.complete, entry.sourceJson,
                        input, entry.finalTextID, items, entry.deleted),
                    entry.generation,
                    entry.needsRefresh,
                )
            }
            val session = dao.getSession(scope.namespace, scope.sessionID) as? VmSessionEntity
            VmStoredTurnsPage(turns, page.hasMore, null, session?.generation ?: 0L, session?.cacheEpoch)
        }
    }

    /** Fetches the resource the request names from the server into the flight cache. */
    suspend fun prefetch(request: VmResourceRequest) = prefetchResource(request)

    /**
     * The cached child page of the item the request names, under its turn's latest generation;
     * null when it is not cached.
     */
    suspend fun loadChildren(request: VmResourceRequest): VmStoredChildren? =
        readCached(request.scope) { dao ->
            val turn = dao.getLatestTurn(request.scope.namespace, request.scope.sessionID, request.turnID)
                ?: return@readCached null
            val page = localStore.fetchVisibleItems(dao, turn, request.itemID) ?: return@readCached null
            VmStoredChildren(turn.generation, VmChildrenPage(turn.turnID, request.itemID, turn.revision, turn.complete, page))
        }

    // What RoutingSnapshotLoader and TurnSubmitContinuation read (their name for this class is CacheContext).
    /** The JSON codecs of the cache's stored columns. */
    internal val codecs = VmCacheCodecs(moshi)

    /** The turn cache a submitted turn is stored in (TurnSubmitContinuation): the local store. */
    internal val turnCache: TurnItemStore get() = localStore

    /** The same store as ItemsLoadJob loads a stored turn's items through (its VmConversationCache is this repository). */
    internal val itemLoader: TurnItemStore get() = localStore

    /** The stored VM session of [scope] (its row read by RoutingSnapshotLoader); null when the scope has gone stale. */
    suspend fun storedSession(scope: VmHistoryScope): app.account.VmStoredSession? =
        readCached(scope) { dao -> RoutingSnapshotLoader(scope, this).load(dao) }

    // The children page fetch (scopedRun) and the session sync it overlaps.
    /** The children page of the item [request] names, fetched while the session syncs under a new ticket. */
    suspend fun prefetchChildren(request: VmResourceRequest): com.alnevio.mobile.data.repositories.VmChildrenDto =
        withContext(Dispatchers.IO) {
            val ticket = localStore.writeRequest(request.scope, currentCoroutineContext().job)
            scopedRun(this@AsrRepositoryImpl, ticket, request)
        }

    /** The session sync of [request] under [ticket]: the turns listed and written unless the cached snapshot is current. */
    internal suspend fun syncSession(ticket: Ticket, request: VmResourceRequest) = ticket.syncSession(request)

    // The item pages' endpoints fetchVmChildren reads.
    /** The VM history's item pages from the server, each checked against its request. */
    internal val vmChildrenApi = VmChildrenApi(remote, moshi)

    /** The stored page of the content [request] names (ContentCacheLoader); null when none is stored or the cache is not open. */
    override suspend fun cachedContent(request: VmResourceRequest): app.account.VmStoredContent? {
        if (request.content == null) return null
        return try {
            readCached(request.scope) { dao -> ContentCacheLoader(this, request).invoke(dao) }
        } catch (e: VmHistoryException) {
            if (e.kind != ErrorCode.STALE_SCOPE && e.kind != ErrorCode.STORAGE) throw e
            null
        }
    }

    /** Stores [fetched], the page of the content [request] names, as a chunk with its page record (ContentChunkLoader). */
    private suspend fun storeContent(request: VmResourceRequest, fetched: StreamDescriptor) {
        val ref = request.content ?: return
        val dto = fetched.content
        val page = app.model.VmContentPage(dto.turnID, dto.itemID, dto.revision.toLong(), dto.complete, dto.uuid, dto.offset.toLong(), dto.data, dto.hasMore, dto.nextCursor)
        try {
            val ticket = localStore.writeRequest(request.scope, currentCoroutineContext().job)
            readCached(request.scope) { dao ->
                val session = dao.getSession(request.scope.namespace, request.scope.sessionID) as? VmSessionEntity ?: return@readCached false
                ContentChunkLoader(this, request, ref, ticket, page).invoke(dao, session)
            }
        } catch (e: VmHistoryException) {
            if (e.kind != ErrorCode.STALE_SCOPE && e.kind != ErrorCode.STORAGE) throw e
        }
    }

    private fun app.model.VmContentPage.toContentDto() = com.alnevio.mobile.data.repositories.VmContentDto(
        turnID, itemID, revision.toString(), complete, uuid, offset.toString(), data, hasMore, nextCursor,
    )

    companion object {
        /** [syncSession] of [owner] for [ticket] (the static form its frame ResumeContinuationPa re-enters). */
        @JvmStatic
        suspend fun syncSession(owner: AsrRepositoryImpl, ticket: Ticket?, request: VmResourceRequest?) =
            with(owner) { requireNotNull(ticket).syncSession(requireNotNull(request)) }
    }
}
