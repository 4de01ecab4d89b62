package app.session2

import app.cache.entity.CacheEntry
import app.cache.entity.VmCachedPageEntity
import app.cache.entity.VmItemEntity
import app.cache2.AppCacheManager
import app.cache2.UserCacheDaoLease
import app.cache2.VmDao
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.PreferencesInitializer
import app.model.ErrorCode
import app.model.TurnsQuery
import app.model.VmHistoryException
import app.model.VmHistoryScope
import app.model.VmItemBoundary as VmItemAnchor
import app.model.VmItemPage
import app.model.VmResourceRequest
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.cache.entity.VmSessionEntity
import app.model.TurnAnchor
import app.model.VmNotification
import app.model.VmSourceIdentity
import app.model.VmTimelineItem
import com.alnevio.mobile.data.repositories.VmTurnDto
import com.alnevio.mobile.data.repositories.VmTurnsDto
import java.util.UUID
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import network.protocol.Navigation

/**
 * TurnItemStore — Room-backed repository for turns, items, and cached pages.
 * Manages cursor-chain traversal and ancestor checks.
 */
class TurnItemStore(
    internal val databases: AppCacheManager,
    moshi: Moshi,
    internal val sessionIdProvider: PreferencesInitializer<String>,
) {

    internal val converter = Mapper(moshi)
    internal val codecs = VmCacheCodecs(moshi)

    /**
     * Execute a block against the DAO under the ticket's lease.
     */
    suspend fun <T> runInScope(ticket: Ticket, block: suspend VmDao.() -> T): T? {
        return databases.runLeased(ticket.lease) { dao -> withContext(LeasedDao(dao)) { block(dao) } }
    }

    /**
     * Runs a commit (the CommitContinuation) against the DAO and the scope's session row under the
     * ticket's lease; a session row gone meanwhile is a stale scope (null). Observers of the scope re-read after it.
     */
    suspend fun <T> runInScope(ticket: Ticket, commit: suspend (VmDao, VmSessionEntity) -> T): T? = runInScope(ticket) {
        getSession(ticket.scope.namespace, ticket.scope.sessionID)?.let { commit(this, it) }
    }?.also { changes.tryEmit(ticket.scope.toStorageKey()) }

    /**
     * Walks the cached items page chain of an ended turn.
     * Returns true if completeness checks pass.
     */
    suspend fun refreshItems(dao: VmDao, entry: CacheEntry): Boolean {
        if (!entry.complete) return false
        if (entry.status !in setOf("completed", "failed", "interrupted")) return false
        // A deleted entry counts as complete without walking its pages.
        if (entry.deleted) return true

        // An empty cursor addresses the first items page of the chain.
        var cursor = ""
        var previousStart: Pair<String, String>? = null
        var totalItems = 0

        // Bounds the walk at 100,001 pages, so even a chain of empty pages, which never raises
        // totalItems, ends and returns false.
        for (iteration in 0 until 100_001) {
            val itemsPageKey = Navigation.buildCursorHash("items", cursor = cursor)
            val cachedPage = dao.getCachedPage(entry.namespace, entry.sessionID, entry.turnID, entry.generation, itemsPageKey)
                ?: return false

            // A page without startOrder has no start. A missing startId compares as the empty
            // string.
            val pageStart = cachedPage.startOrder?.let { Pair(it, cachedPage.startID ?: "") }
            val previous = previousStart
            // Each following page has to start strictly before the previous one
            if (previous != null && (pageStart == null || compareValuesBy(pageStart, previous, { it.first }, { it.second }) >= 0)) {
                return false
            }

            val memberIds = converter.parseMemberIds(cachedPage.memberIDsJson)
            val found = dao.countItemsInList(
                entry.namespace, entry.sessionID, entry.turnID, entry.generation,
                memberIds,
            )
            // If any listed member has no stored item row, the page is incomplete.
            if (found != memberIds.size) return false

            totalItems += memberIds.size
            // The chain is rejected once the running total of members passes 100,000, even if more
            // pages follow.
            if (totalItems > 100_000) return false
            if (!cachedPage.hasMore) return true
            // A page that says it has more but has no start could not be ordered against the next
            // page.
            if (pageStart == null) return false
            previousStart = pageStart
            // hasMore with no nextCursor leaves nothing to follow, so the chain fails.
            cursor = cachedPage.nextCursor ?: return false
        }

        return false
    }

    /**
     * Fetch a cached resource page. A limit-5 query falls back to the page cached for limit 3.
     */
    suspend fun fetchResource(dao: VmDao, scope: VmHistoryScope, query: TurnsQuery): VmCachedPageEntity? {
        val directKey = Navigation.buildSyncKey(query)
        val direct = dao.getCachedPage(scope.namespace, scope.sessionID, "", 0L, directKey)
        if (direct != null) return direct

        // Same query with limit 3, other values and cursors unchanged
        if (query.limit == 5) {
            val aliasQuery = TurnsQuery(
                before = query.before,
                after = query.after,
                turnID = query.turnID,
                itemBefore = query.itemBefore,
                revision = query.revision,
                itemAfter = query.itemAfter,
                limit = 3,
                itemLimit = query.itemLimit,
            )
            val aliasKey = Navigation.buildSyncKey(aliasQuery)
            return dao.getCachedPage(scope.namespace, scope.sessionID, "", 0L, aliasKey)
        }

        return null
    }

    /** [fetchResource] under the name an upload sync calls it by: the query's cached page, or null. */
    suspend fun sync(dao: VmDao, scope: VmHistoryScope, query: TurnsQuery): VmCachedPageEntity? = fetchResource(dao, scope, query)

    /**
     * Require current scope: throws VmHistoryException(STALE_SCOPE) if accountKey/namespace mismatch.
     */
    fun requireCurrentScope(scope: VmHistoryScope): UserCacheDaoLease {
        val active = databases.activeSession()
        // A missing active session counts as stale, just like a different owner.
        if (active == null || active.accountKey != scope.ownerKey){
            throw VmHistoryException(ErrorCode.STALE_SCOPE)}
        val currentSid: String? = sessionIdProvider.invoke()
        // A null current session id never matches, so the scope is rejected.
        if (scope.namespace != currentSid) {
            throw VmHistoryException(ErrorCode.STALE_SCOPE)
        }
        return active
    }

    /**
     * Build a VmCachedPageEntity from request params + response data.
     */
    fun buildRecord(
        ticket: Ticket,
        turnID: String,
        generation: Long,
        key: String,
        resource: String,
        parent: String,
        direction: String,
        cursor: String,
        hasMore: Boolean,
        nextCursor: String?,
        memberIds: List<String>,
    ): VmCachedPageEntity = VmCachedPageEntity(
        namespace = ticket.scope.namespace,
        sessionID = ticket.scope.sessionID,
        turnID = turnID,
        generation = generation,
        pageKey = key,
        resourceType = resource,
        parentOrUUID = parent,
        direction = direction,
        requestCursor = cursor,
        nextCursor = nextCursor,
        hasMore = hasMore,
        memberIDsJson = converter.toJson(memberIds),
        startOrder = null,
        startID = null,
        endOrder = null,
        endID = null,
        byteOffset = null,
        byteLength = null,
        requestOrdinal = ticket.ordinal,
    )

    /**
     * Sync items to Room from a VmItemPage.
     * Validates the stored ancestry of each item, then writes items and the page record.
     */
    suspend fun syncItems(
        dao: VmDao,
        ticket: Ticket,
        parentOrUuid: String,
        generation: Long,
        items: VmItemPage,
        pageKey: String,
        resourceType: String,
        parentOrUuidFilter: String,
        direction: String,
        cursor: String,
    ) {
        val records = items.data.map { item ->
            VmItemEntity(
                namespace = ticket.scope.namespace,
                sessionID = ticket.scope.sessionID,
                turnID = parentOrUuid,
                generation = generation,
                itemID = item.itemID,
                parentItemID = item.parentItemID,
                itemOrder = item.itemOrder,
                kind = item.kind,
                role = item.role,
                timestamp = item.timestamp,
                summaryJson = item.summaryJson,
                sourceJson = item.sourceJson,
                canonicalMessageID = item.source.canonicalMessageID,
                toolUseID = item.source.toolUseID,
                requestID = item.source.requestID,
                partID = item.source.partID,
                sourceUUID = item.source.uuid,
                contentUUID = item.content?.uuid,
                contentLength = item.content?.length,
                deleted = item.deleted,
            )
        }

        // Conflict validation
        for (record in records) {
            // Every record is checked before any insert, so one bad item leaves the whole page
            // unwritten.
            val ancestry = dao.getAncestorChain(
                ticket.scope.namespace, ticket.scope.sessionID,
                parentOrUuid, generation, record.itemID
            )
            // Reject a live item whose stored ancestry is deleted
            if (ancestry.deleted && !record.deleted) {
                throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
            }
            // Enforce 100000 node cap
            if (ancestry.nodes > 100_000) {
                throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
            }
        }

        dao.insertItems(records)

        // Insert page record with computed start/end fields
        val memberIds = items.data.map { it.itemID }
        val record = buildRecord(ticket, parentOrUuid, generation, pageKey, resourceType, parentOrUuidFilter, direction, cursor, items.hasMore, items.nextCursor, memberIds)
        // Start and end come from the first and last items as received. For an empty page all four
        // stay null.
        dao.upsertPage(record.copy(
            startOrder = items.data.firstOrNull()?.itemOrder,
            startID = items.data.firstOrNull()?.itemID,
            endOrder = items.data.lastOrNull()?.itemOrder,
            endID = items.data.lastOrNull()?.itemID,
        ))
    }

    /**
     * Run a block under the current scope's lease.
     * The scope is checked before and after; a missing result is a storage failure.
     */
    suspend fun <T> readSnapshot(scope: VmHistoryScope, block: suspend (VmDao) -> T): T {
        val lease = requireCurrentScope(scope)

        // SnapshotResult wraps the block's value, so a block that returns null is not mistaken for
        // runLeased returning null, which is reported as STORAGE.
        val snapshot = databases.runLeased(lease) {
            SnapshotResult(block(it))
        } ?: throw VmHistoryException(ErrorCode.STORAGE)
        // The scope is checked again after the read, so a result read while the account or session
        // changed is not returned.
        requireCurrentScope(scope)
        return snapshot.value
    }

    /**
     * Load a cached items page, keeping only members whose ancestry is not deleted.
     */
    suspend fun fetchVisibleItems(dao: VmDao, entry: CacheEntry, parentOrUuid: String): VmItemPage? {
        val page = dao.getCachedPage(entry.namespace, entry.sessionID, entry.turnID, entry.generation, parentOrUuid)
            ?: return null

        val memberIds = converter.parseMemberIds(page.memberIDsJson)
        val found = dao.countItemsInList(
            entry.namespace, entry.sessionID, entry.turnID, entry.generation,
            memberIds,
        )
        // If any member row is missing, the page is treated as not cached rather than returned in
        // part.
        if (found != memberIds.size) {
            return null
        }

        var totalNodes = 0
        val latest = dao.getLatestTurn(entry.namespace, entry.sessionID, entry.turnID)
        val visibleIds = mutableListOf<String>()
        for (memberId in memberIds) {
            val own = dao.getAncestorChain(entry.namespace, entry.sessionID, entry.turnID, entry.generation, memberId)
            // When a newer generation exists, the item is also checked there and across both
            val inLatest = if (latest != null && latest.generation != entry.generation) {
                dao.getAncestorChain(entry.namespace, entry.sessionID, entry.turnID, latest.generation, memberId)
            } else {
                own
            }
            val across = if (latest != null && latest.generation != entry.generation) {
                dao.getAncestorChainStatus(
                    entry.namespace, entry.sessionID, entry.turnID,
                    entry.generation, latest.generation, memberId,
                )
            } else {
                own
            }
            // Each member adds the largest of its three node counts. With own 10, latest 40 and
            // across 25, the total grows by 40. The cap applies to the running sum over all
            // members.
            totalNodes += maxOf(own.nodes, maxOf(inLatest.nodes, across.nodes))
            if (totalNodes > 100_000) {
                throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
            }
            // A deleted latest turn hides every member of the page.
            if (!own.deleted && !inLatest.deleted && !across.deleted && (latest == null || !latest.deleted)) {
                visibleIds.add(memberId)
            }
        }

        val visibilityEntities = dao.getItemEntitySetsVisibility(
            entry.namespace, entry.sessionID, entry.turnID, entry.generation,
            visibleIds,
        )

        // Logged only when some members were hidden. The deleted count is members minus visible.
        if(visibilityEntities.size != memberIds.size){
            AppLogger.log(
                LogLevel.INFO,
                "App.Cache",
                "vm_item_visibility sid=${entry.sessionID} turn=${entry.turnID} revision=${entry.revision} generation=${entry.generation} members=${memberIds.size} visible=${visibilityEntities.size} deleted=${memberIds.size - visibilityEntities.size}",
                null,
            )
        }

        val data = visibilityEntities.map { converter.toVmItem(it) }
        // An anchor with an order but no id throws rather than building an anchor with a null id.
        val start = page.startOrder?.let { VmItemAnchor(it, requireNotNull(page.startID)) }
        val end = page.endOrder?.let { VmItemAnchor(it, requireNotNull(page.endID)) }

        // The last value is the number of members before filtering, not the number of visible
        // items.
        return VmItemPage(data, page.hasMore, page.nextCursor, start, end, memberIds.size)
    }

    /**
     * Check if a resource was deleted using ancestor chain.
     * Throws VmHistoryException(RESOURCE_DELETED) if so.
     */
    /** The check a cached read of [request] starts with ([checkResourceDeleted]). */
    suspend fun prepare(dao: VmDao, request: VmResourceRequest) = checkResourceDeleted(dao, request)

    /** The cached children page of [entry] stored under [pageKey], its deleted members left out ([fetchVisibleItems]). */
    suspend fun queryChildren(dao: VmDao, entry: CacheEntry, pageKey: String): VmItemPage? = fetchVisibleItems(dao, entry, pageKey)

    suspend fun checkResourceDeleted(dao: VmDao, request: VmResourceRequest) {
        // With no latest turn, nothing is checked and the request is allowed.
        val current = dao.getLatestTurn(request.scope.namespace,  request.scope.sessionID, request.turnID) ?: return

        // Resolve revision -> generation
        val requestedGen = dao.getTurnByRevision(
            request.scope.namespace,
            request.scope.sessionID,
            current.turnID,
            request.revision,
        )

        // An explicit parent id takes precedence. A stored parent is looked up only when the
        // requested revision resolves to a generation.
        val parentUuid = if (request.parentItemID != null) {
            request.parentItemID
        } else if (requestedGen != null) {
            dao.getItemParentUuid(
                request.scope.namespace, request.scope.sessionID,
                current.turnID, requestedGen.generation,
                request.itemID,
            )
        } else {
            null
        }

        // Ancestor check
        var isDeleted = false
        // The cross-generation check runs only when the requested revision maps to an older or
        // other generation. If it gives no status, isDeleted stays false.
        if (requestedGen != null && requestedGen.generation != current.generation) {
            val status = dao.getAncestorChainStatus(
                request.scope.namespace,
                request.scope.sessionID,
                current.turnID,
                requestedGen.generation,
                current.generation,
                request.itemID,
            )
            if(status != null){
                if(status.nodes > 100_000)
                    throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
                isDeleted = status.deleted || current.deleted
            }
        }

        // Then the item's own chain, and its parent's chain if known
        if (!current.deleted && !isDeleted) {
            isDeleted = fetchItemPage(dao, request.scope, current, request.itemID)
            if (!isDeleted && parentUuid != null) {
                isDeleted = fetchItemPage(dao, request.scope, current, parentUuid)
            }
        }

        // A deleted current turn rejects the request even when no chain was deleted.
        if (current.deleted || isDeleted) {
            AppLogger.log(
                LogLevel.INFO,
                "App.Cache",
                "vm_resource_rejected sid=${request.scope.sessionID} turn=${current.turnID} item=${request.itemID} revision=${current.revision} generation=${current.generation} reason=resource_deleted",
                null,
            )
            throw VmHistoryException(ErrorCode.RESOURCE_DELETED)
        }
    }

    suspend fun acquireTicket(scope: VmHistoryScope): Ticket{
        val lease = requireCurrentScope(scope)
        val ticket = databases.runLeased(lease) {
            it.createTicket(scope, lease)
        }
        // A null from runLeased is reported as a storage failure.
        return ticket?: throw VmHistoryException(ErrorCode.STORAGE)
    }

    internal val sourceAdapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    /** Storage keys of the scopes whose cached turns changed; observeTurns re-reads on each. */
    private val changes = MutableSharedFlow<String>(extraBufferCapacity = 64)

    /** Timeline keys of the items the user pinned. */
    private val pinnedItems = LinkedHashSet<String>()

    /** The DAO of the lease that runInScope holds, for the writes its block makes without leasing again. */
    private class LeasedDao(val dao: VmDao) : AbstractCoroutineContextElement(LeasedDao) {
        companion object Key : CoroutineContext.Key<LeasedDao>
    }

    internal suspend fun leasedDao(): VmDao =
        currentCoroutineContext()[LeasedDao]?.dao ?: throw VmHistoryException(ErrorCode.STORAGE)

    /**
     * The next request ordinal of the scope's session: one past the ordinal of the last ticket, which
     * a placeholder page records; the session row is written first when missing.
     */
    private suspend fun VmDao.createTicket(scope: VmHistoryScope, lease: UserCacheDaoLease): Ticket {
        val session = getSession(scope.namespace, scope.sessionID) as VmSessionEntity? ?: VmSessionEntity(
            scope.namespace, scope.sessionID, false, null, 0L, UUID.randomUUID().toString(), null, null,
        ).also { upsertSession(it) }
        val last = getCachedPage(scope.namespace, scope.sessionID, "", 0L, REQUEST_ORDER_KEY)?.requestOrdinal ?: 0L
        val ticket = Ticket(scope, lease, session.cacheEpoch, Math.addExact(last, 1L))
        upsertPage(buildRecord(ticket, "", 0L, REQUEST_ORDER_KEY, "request_order", "", "", "", false, null, emptyList()))
        return ticket
    }

    /** A ticket for writes on behalf of [job]; none is handed out once the job is cancelled. */
    // TurnRefreshLambda's ticket.
    /** The write ticket of [scope] for the calling coroutine's job ([writeRequest]). */
    suspend fun ticketFor(scope: VmHistoryScope): Ticket = writeRequest(scope, kotlinx.coroutines.currentCoroutineContext()[Job]!!)

    suspend fun writeRequest(scope: VmHistoryScope, job: Job): Ticket {
        job.ensureActive()
        return acquireTicket(scope)
    }

    /** The cached first page of the latest turns; null when none is cached or the scope is stale. */
    suspend fun readLatestTurns(scope: VmHistoryScope): TurnPage? = readTurns(scope, TurnsQuery(), false)

    /**
     * The cached page of [query]: its turns (latest generation, deleted ones left out) in listing
     * order. A stale scope throws, or gives null when [requireScope] is false.
     */
    suspend fun readTurns(scope: VmHistoryScope, query: TurnsQuery, requireScope: Boolean = true): TurnPage? {
        val lease = try {
            requireCurrentScope(scope)
        } catch (e: VmHistoryException) {
            if (requireScope) throw e else return null
        }
        return databases.runLeased(lease) { dao ->
            val page = fetchResource(dao, scope, query) ?: return@runLeased null
            val turns = converter.parseMemberIds(page.memberIDsJson)
                .mapNotNull { dao.getLatestTurn(scope.namespace, scope.sessionID, it) }
                .filterNot { it.deleted }
            val anchored = query.anchor != TurnAnchor.Latest
            TurnPage(turns, turns.firstOrNull()?.turnID.takeUnless { anchored }, page.hasMore, false, anchored, false,
                TurnPaginationMode.ANCHORED, query.page)
        }
    }

    /** The cached page of the one turn [turnId] names. */
    suspend fun streamItems(scope: VmHistoryScope, turnId: VmSourceIdentity, requireScope: Boolean): TurnPage? =
        readTurns(scope, TurnsQuery(limit = 1, turnID = turnId.vmTurnID), requireScope)

    /** The cached pages of the scope, again after each change to them. */
    fun observeTurns(scope: VmHistoryScope): Flow<TurnPage> {
        // The storage load is StorageLoadLambda; a scope already stale emits nothing.
        @Suppress("UNCHECKED_CAST")
        return kotlinx.coroutines.flow.flow<TurnPage> {
            try {
                StorageLoadLambda(this@TurnItemStore, scope).invoke(this as kotlinx.coroutines.flow.FlowCollector<Any?>)
            } catch (e: VmHistoryException) {
                if (e.kind != ErrorCode.STALE_SCOPE) throw e
            }
        }
    }

    // StorageLoadLambda's query flow.
    /**
     * [query] run on the scope's cached pages, again after each change to them, while [lease] is the open cache's lease;
     * null when it no longer is.
     */
    internal fun flowInScope(lease: UserCacheDaoLease, query: StorageQueryLambda): Flow<Any?>? {
        if (databases.activeSession() != lease) return null
        val key = query.request.toStorageKey()
        return changes.filter { it == key }.onStart { emit(key) }.map { query(this) }
    }

    /**
     * Writes a remote listing under the ticket (inside runInScope): each turn as the latest generation
     * of its row (a new revision starts a new generation and retires the old one), then the page of
     * [query] with the listed turn ids. With [now] the listing is the turns' current state, so a
     * pending refresh mark is cleared.
     */
    suspend fun writeTurns(ticket: Ticket, remote: VmTurnsDto, query: TurnsQuery, now: Boolean = false) {
        val dao = leasedDao()
        val rows = ArrayList<CacheEntry>()
        for (turn in remote.data) rows += turnRows(dao, ticket, turn, now)
        dao.upsertTurns(rows)
        dao.upsertPage(buildRecord(ticket, "", 0L, Navigation.buildSyncKey(query), "turns", "", query.recency(),
            query.cursor, remote.hasMore, remote.nextCursor, remote.data.map { it.turnID }))
        changes.tryEmit(ticket.scope.toStorageKey())
    }

    /** Writes the listing of one turn and returns it as a page anchored at that turn. */
    suspend fun writeTurn(ticket: Ticket, remote: VmTurnsDto, turnId: VmSourceIdentity): TurnPage {
        writeTurns(ticket, remote, TurnsQuery(limit = 1, turnID = turnId.vmTurnID), now = true)
        return TurnPage(remote.data, null, remote.hasMore, false, true, false, TurnPaginationMode.ANCHORED)
    }

    private suspend fun turnRows(dao: VmDao, ticket: Ticket, turn: VmTurnDto, now: Boolean): List<CacheEntry> {
        val scope = ticket.scope
        val revision = turn.revision.toLong()
        val stored = dao.getLatestTurn(scope.namespace, scope.sessionID, turn.turnID)
        val generation = when {
            stored == null -> 1L
            stored.revision == revision -> stored.generation
            else -> stored.generation + 1
        }
        val row = CacheEntry(
            scope.namespace, scope.sessionID, turn.turnID, generation, revision, turn.turnOrder, turn.status,
            turn.complete, sourceAdapter.toJson(turn.source), stored?.inputEventID, stored?.inputUUID,
            stored?.inputCanonicalID, stored?.terminalUUID, turn.finalTextID, true,
            if (now) false else stored?.needsRefresh ?: false, stored?.notifiedRevision, stored?.notifiedComplete ?: false,
            ticket.ordinal, turn.deleted,
        )
        return if (stored != null && stored.generation != generation) listOf(stored.copy(isActive = false), row) else listOf(row)
    }

    /** A notification about a turn newer than the cached one marks that turn for refresh. */
    suspend fun mergeTurns(scope: VmHistoryScope, event: VmNotification) {
        val turnID = event.turnID ?: return
        markForRefresh(scope, turnID) { stored ->
            val newer = event.revision == null || event.revision > stored.revision || (event.complete && !stored.complete)
            if (newer) stored.copy(needsRefresh = true, notifiedRevision = event.revision ?: stored.notifiedRevision,
                notifiedComplete = event.complete) else null
        }
    }

    /** The turn whose resource [targetKey] (the turn id) was removed at [occurredAtMs] is read again. */
    suspend fun markItemDraft(scope: VmHistoryScope, targetKey: String, occurredAtMs: Long) {
        AppLogger.log(LogLevel.INFO, "App.Cache", "vm_resource_removed sid=${scope.sessionID} turn=$targetKey at=$occurredAtMs", null)
        markForRefresh(scope, targetKey) { it.copy(needsRefresh = true) }
    }

    /** Marks the cached turn for refresh, so its next read goes to the server. */
    suspend fun markTurnDraft(scope: VmHistoryScope, turnId: String) {
        markForRefresh(scope, turnId) { it.copy(needsRefresh = true) }
    }

    /**
     * Stores a submitted turn's request in the turn cache through [dao] (TurnSubmitContinuation): a cached turn older than
     * the request's revision is marked for refresh, so its next read fetches the revision the request names (guess: no
     * file shows the body; the turn's rows come with that fetch).
     */
    suspend fun storeTurn(dao: VmDao, request: VmResourceRequest) {
        val stored = dao.getLatestTurn(request.scope.namespace, request.scope.sessionID, request.turnID) ?: return
        if (stored.revision < request.revision && !stored.needsRefresh) dao.upsertTurns(listOf(stored.copy(needsRefresh = true)))
        changes.tryEmit(request.scope.toStorageKey())
    }

    private suspend fun markForRefresh(scope: VmHistoryScope, turnID: String, update: (CacheEntry) -> CacheEntry?) {
        databases.runLeased(requireCurrentScope(scope)) { dao ->
            val stored = dao.getLatestTurn(scope.namespace, scope.sessionID, turnID) ?: return@runLeased
            update(stored)?.let { dao.upsertTurns(listOf(it)) }
        }
        changes.tryEmit(scope.toStorageKey())
    }

    /** Tells the scope's readers that its cached rows changed (AsrRepositoryImpl.applyNotification). */
    fun notifyChanged(scope: VmHistoryScope) {
        changes.tryEmit(scope.toStorageKey())
    }

    /** Records whether the user pinned the item (isPinned reads it back). */
    fun markItemAction(item: VmTimelineItem, isPinned: Boolean) {
        synchronized(pinnedItems) { if (isPinned) pinnedItems += item.timelineKey else pinnedItems -= item.timelineKey }
    }

    fun isPinned(item: VmTimelineItem): Boolean = synchronized(pinnedItems) { item.timelineKey in pinnedItems }

    /** Deletes the scope's cached session (turns, items, pages). */
    suspend fun clearTurns(scope: VmHistoryScope) {
        databases.runLeased(requireCurrentScope(scope)) { dao -> dao.deleteTurn(scope.namespace, scope.sessionID) }
        changes.tryEmit(scope.toStorageKey())
    }

    companion object {
        private val REQUEST_ORDER_KEY: String = Navigation.buildCursorHash("request_order")

        /**
         * Returns whether the item's ancestor chain in the entry's generation is deleted.
         * Chains over 100000 nodes are rejected.
         */
        @JvmStatic
        suspend fun fetchItemPage(dao: VmDao, scope: VmHistoryScope, current: CacheEntry, parentOrUuid: String): Boolean {
            val ancestorResult = dao.getAncestorChain(
                scope.namespace, scope.sessionID, current.turnID, current.generation, parentOrUuid)
            // The 100,000-node cap applies before the deleted flag is returned, so an oversized chain
            // throws even if it is not deleted.
            if(ancestorResult.nodes > 100_000)
                throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
            return ancestorResult.deleted
        }
    }
}
