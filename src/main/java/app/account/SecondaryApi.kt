package app.account

import app.model.TurnsQuery
import app.model.VmHistoryScope
import app.model.VmNotification
import app.model.VmResourceRequest
import app.model.VmSourceIdentity
import app.model.VmTimelineItem
import app.session2.TurnPage
import kotlinx.coroutines.flow.Flow

/**
 * The session history repository: turns and resources of a history scope, read from the local cache
 * and refreshed from the server (AsrRepositoryImpl, graph key 126). Written as its implementer
 * declares it; SecondaryApi.java in src/pending/java is the decompiled form of the same interface.
 */
interface SecondaryApi {
    /** Synchronous mapping from a session id to its scope; null without an active account. */
    fun scopeFor(sessionID: String): VmHistoryScope?

    suspend fun latestCachedTurns(scope: VmHistoryScope): TurnPage?

    suspend fun queryTurns(scope: VmHistoryScope, query: TurnsQuery, forceRefresh: Boolean): TurnPage

    suspend fun prefetchResource(request: VmResourceRequest)

    suspend fun loadResource(request: VmResourceRequest): Any

    suspend fun removeResource(request: VmResourceRequest)

    /** Non-suspending; the cached pages of the scope as they change. */
    fun pollSession(scope: VmHistoryScope): Flow<TurnPage>

    suspend fun syncItem(scope: VmHistoryScope, turnId: VmSourceIdentity): TurnPage?

    suspend fun streamItems(scope: VmHistoryScope, turnId: VmSourceIdentity): TurnPage?

    suspend fun resolveItem(request: VmResourceRequest): VmTimelineItem?

    /** The stored page of the content [request] names, null when none is stored (chat's ResolveEntryLookup reads it). */
    suspend fun cachedContent(request: VmResourceRequest): VmStoredContent?

    suspend fun applyNotification(scope: VmHistoryScope, event: VmNotification)

    suspend fun refreshTurns(scope: VmHistoryScope, query: TurnsQuery): TurnPage?

    suspend fun refreshTurnsFromCache(scope: VmHistoryScope, query: TurnsQuery): TurnPage?

    suspend fun markItemAction(item: VmTimelineItem, isPinned: Boolean)

    suspend fun markResourceAction(request: VmResourceRequest, isPinned: Boolean)

    suspend fun clearHistory(scope: VmHistoryScope)

    suspend fun refreshResource(request: VmResourceRequest)

    suspend fun syncResource(request: VmResourceRequest)

    suspend fun markResourceRemoved(scope: VmHistoryScope, targetKey: String, occurredAtMs: Long)

    suspend fun markTurnDraft(scope: VmHistoryScope, turnId: String)

    suspend fun sendStatus(scope: VmHistoryScope, statusCode: Int?)
}
