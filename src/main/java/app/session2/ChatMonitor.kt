package app.session2

import app.cache.entity.CachedConversationThreadEntity
import app.cache.entity.ConversationEventRecord
import app.cache2.ConversationDao
import app.data.ConversationCacheRows
import app.model.ConversationThread
import app.model.ChatConversation
import app.model.ConversationMessagePage
import app.model.ServiceDescriptor
import com.alnevio.mobile.data.repositories.SessionEventDTO
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The conversation cache's guard: first-screen loads in flight, one per [FirstScreenKey] (a
 * finished load removes its own entry under [lock] only while the entry is still its own), and the
 * cache work that must not overlap for one key, run one at a time by [runExclusive].
 */
class ChatMonitor {
    val lock = Any()

    internal val inFlight: MutableMap<FirstScreenKey, RequestHolder> = HashMap()

    private val mutexes = HashMap<Any, Mutex>()

    /** Runs [block] after every earlier block for [key] has finished; blocks for other keys run alongside. */
    suspend fun <T> runExclusive(key: Any, block: suspend () -> T): T {
        val mutex = synchronized(lock) { mutexes.getOrPut(key) { Mutex() } }
        return mutex.withLock { block() }
    }

    // The members below are the ones whose continuation frames (app.session2) re-enter them. The
    // monitor holds no cache of its own: each keeps, under [runExclusive] for its key, the last value
    // written for that key in [values] and answers from it (a guess from the frames' names).

    /** The last value written per key. */
    val values: MutableMap<Any, Any?> = HashMap()

    private suspend fun read(key: Any?): Any? = runExclusive(key ?: Unit) { synchronized(lock) { values[key ?: Unit] } }

    private suspend fun write(key: Any?, value: Any?): Any? = runExclusive(key ?: Unit) { synchronized(lock) { values.put(key ?: Unit, value); value } }

    private suspend fun drop(key: Any?): Any? = runExclusive(key ?: Unit) { synchronized(lock) { values.remove(key ?: Unit) } }

    private val eventRows = ConversationRepository3()

    // What the local session page (fetchLocalSessionPage) reads through.
    /** The stored session list windows: each list query's ordered ids with its voice conversations. */
    val sessionSource: SessionWindowRepository by lazy { SessionWindowRepository(com.squareup.moshi.Moshi.Builder().build()) }

    /** The cache namespace the list's rows are read under; null reads every row (no namespace is set yet). */
    @Volatile
    var cacheNamespace: String? = null

    fun currentCacheNamespace(): String? = cacheNamespace

    // LogicalGroupLoader keeps only this device's threads when one is set.
    /** The remote device whose threads the cached project groups keep; null keeps every device's (none is set yet). */
    @Volatile
    var currentDeviceId: String? = null

    /**
     * The window key of a list query under the active desktop environment: its scope, sort, filters and the
     * environment (guess: the fields the list's page depends on).
     */
    fun buildWindowQuery(filter: app.model.RemoteSessionQuery, environmentType: app.model.EnvironmentType): String {
        val scope = filter.scope.toString().let { if ('@' in it) filter.scope.javaClass.name else it }
        return "session_list|$scope|${filter.sort}|archived=${filter.archivedOnly}|pinned=${filter.pinned}|online=${filter.onlineOnly}|" +
            "voice=${filter.includesVoice}|env=${environmentType.name}"
    }

    /** A cached row as the list's thread ([toConversationThread]). */
    fun CachedConversationThreadEntity.toSession(): ConversationThread = toConversationThread(this)

    // RunWithResultCoroutine reads its page through the monitor's conversation rows.
    internal val conversationRepository: ConversationRepository3 get() = eventRows

    /** The fetched [events] of [sessionId] that the conversation cache keeps, read under the session's key. */
    suspend fun loadSessionEvents(events: List<SessionEventDTO>, sessionId: String): List<SessionEventDTO> =
        runExclusive(sessionId) { eventRows.mapEvents(events, sessionId) }

    /** [event] as the cache's row of list [listId] at [index]. */
    fun mapEvent(listId: String, event: SessionEventDTO, index: Int): ConversationEventRecord =
        eventRows.toTranscript(listId, event, index)

    suspend fun fetchSession(sessionId: String?): Any? = read(sessionId)
    suspend fun getProfile(userId: String?): Any? = read(userId)
    suspend fun lookupUser(userId: String?): Any? = read(userId)
    suspend fun loadConversation(conversationId: String?): Any? = read(conversationId)

    // The conversation's cloud route, with what its ConversationLoadContinuation frame keeps
    // (the gateway client, its router, the routing identity, the conversation id): the router's cached service, else
    // the one CloudDiscoveryJob finds at the batch query. The job's third value is the identity's gateway token
    // (RemoteGatewayClient.buildHeaders' token place), a guess.
    suspend fun loadConversation(client: RemoteGatewayClient, conversationId: String): Environment2 {
        val router = client.cloudRouter
        val identity = router.resolveScope(null)
        return router.discoverService(identity, conversationId) {
            CloudDiscoveryJob(client, identity, identity.gatewayToken, conversationId).discover()
        }
    }
    suspend fun loadVersion(key: String?): Any? = read(key)
    suspend fun loadPending(key: String?): Any? = read(key)
    suspend fun loadState(key: String?): Any? = read(key)
    suspend fun resolveThread(threadId: String?): Any? = read(threadId)
    suspend fun refreshThread(thread: Any?): Any? = read(thread)
    suspend fun syncThread(thread: Any?): Any? = read(thread)
    suspend fun processUpdate(update: Any?): Any? = write(update, update)
    suspend fun processPending(key: Any?): Any? = read(key)
    suspend fun resumeMonitoring(key: Any?): Any? = read(key)
    suspend fun reconnect(key: Any?): Any? = read(key)
    suspend fun syncAll(accountKey: String?): Map<Any, Any?> = synchronized(lock) { HashMap(values) }
    suspend fun refreshAll(): Map<Any, Any?> = syncAll(null)
    suspend fun clearCache(key: Any?): Any? = drop(key)
    suspend fun monitorChat(chatId: String?, value: Any?): Any? = write(chatId, value)
    suspend fun persistDraft(sessionId: String?, draft: Any?): Any? = write(sessionId, draft)
    suspend fun updateTitle(sessionId: String?, title: String?): Any? = write(sessionId, title)
    suspend fun markRead(sessionId: String?, eventId: String?): Any? = write(sessionId, eventId)
    suspend fun updateSetting(key: String?, value: Any?, scope: String?, version: Long?): Any? = write(listOf(scope, key), value)
    suspend fun restoreSession(sessionId: String?, attempt: Int): Any? = read(sessionId)
    suspend fun runRequest(key: Any?, path: String?, method: String?, body: String?, headers: Map<String, String>?): Any? = read(key)
    suspend fun syncMessages(sessionId: String?, messages: List<Any?>?, cursor: Any?, count: Int?, extra: List<Any?>?): Any? = write(sessionId, messages)
    suspend fun uploadFile(config: Any?, attachments: List<Any?>?): Any? = write(config, attachments)
    suspend fun loadStream(key: Any?, flags: Int): Any? = read(key)
    /**
     * Keeps [request], a queued composer proposal, as [sessionId]'s latest (its frame ValidationContinuation2
     * re-enters it). A proposal with no session is a [ProposalException]; one with no request a [ComposerException].
     */
    suspend fun processProposal(sessionId: Any?, request: app.model.ComposerQueueRequest?): Any? {
        if (sessionId == null) throw ProposalException("Proposal has no session")
        if (request == null) throw ComposerException("Proposal has no request")
        return write(listOf(sessionId, "proposal"), request)
    }
    suspend fun clearMessages(conversation: ChatConversation?, force: Boolean): Any? = drop(conversation?.conversationId)
    suspend fun lookupService(service: ServiceDescriptor?): Any? = read(service?.name)
    suspend fun loadThread(threadId: String?, conversationId: String?, attempt: Int, extra: Any?): Any? = read(threadId ?: conversationId)

    /** One page of the values whose key is a string, from [offset], [limit] at a time. */
    suspend fun loadList(filter: String?, offset: Int, limit: Int): List<Any?> = synchronized(lock) {
        values.entries.filter { (k, _) -> k is String && (filter == null || k.startsWith(filter)) }.drop(offset).take(limit).map { it.value }
    }

    fun acquireSyncLock(continuation: Continuation<Any?>): Any? =
        suspend { runExclusive(SYNC_KEY) { synchronized(lock) { values[SYNC_KEY] } } }.startCoroutineUninterceptedOrReturn(continuation)

    fun flushQueue(count: Int, continuation: Continuation<Any?>, key: Any?): Any? =
        suspend { drop(key) }.startCoroutineUninterceptedOrReturn(continuation)

    fun getAvatar(index: Int, continuation: Continuation<Any?>, userId: String?, extra: Any?): Any? =
        suspend { read(userId) }.startCoroutineUninterceptedOrReturn(continuation)

    fun collectMessages(continuation: Continuation<Any?>, sessionId: String?, force: Boolean): Any? =
        suspend { read(sessionId) }.startCoroutineUninterceptedOrReturn(continuation)

    fun observeUpdates(continuation: Continuation<Any?>, sessionId: String?, force: Boolean): Any? =
        suspend { read(sessionId) }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * The conversation_threads row of [thread] as a refresh writes it: [fetchedAt] its first caching time, the
     * sequence, event id, pin order and the [existing] row's cache bookkeeping carried over, [cachedStatus] kept
     * while the thread names no execution status.
     */
    fun toThreadEntity(
        thread: ConversationThread, fetchedAt: Long, now: Long, latestSequence: Int?, latestEventId: String?,
        pinnedSortOrder: Int?, cachedStatus: String?, existing: CachedConversationThreadEntity?,
    ): CachedConversationThreadEntity = ConversationCacheRows.threadRow(thread, now).copy(
        cachedAt = fetchedAt, latestSequenceNumber = latestSequence, latestEventID = latestEventId, pinnedSortOrder = pinnedSortOrder,
        executionStatus = thread.executionStatus ?: cachedStatus, cacheNamespace = existing?.cacheNamespace,
        deviceSummaryJson = existing?.deviceSummaryJson, oldestCachedSequenceNumber = existing?.oldestCachedSequenceNumber,
        executionHostJson = existing?.executionHostJson,
    )

    // syncEntriesCoroutine's names for the row build and the sync after it.
    fun buildCachedThread(
        thread: ConversationThread, fetchedAt: Long, now: Long, latestSequence: Int?, latestEventId: String?,
        pinnedSortOrder: Int?, cachedStatus: String?, existing: CachedConversationThreadEntity?,
    ): CachedConversationThreadEntity = toThreadEntity(thread, fetchedAt, now, latestSequence, latestEventId, pinnedSortOrder, cachedStatus, existing)
    suspend fun onEntriesSynced(cacheDao: ConversationDao) = syncThreadCache(cacheDao)

    /** After a thread row is written the values remembered from earlier reads are stale: they are dropped. */
    suspend fun syncThreadCache(dao: ConversationDao) {
        runExclusive(dao) { synchronized(lock) { values.clear() } }
    }

    /** A cached conversation_threads row as the thread the list shows ([Companion.toConversationThread]). */
    fun toConversationThread(row: CachedConversationThreadEntity): ConversationThread = toConversationThread(this, row)

    companion object {
        private val SYNC_KEY = Any()

        /** A cached conversation_threads row as the thread the list shows (no messages yet). */
        @JvmStatic
        fun toConversationThread(monitor: ChatMonitor, row: CachedConversationThreadEntity): ConversationThread =
            ConversationCacheRows.thread(row)

        /** The event at its place in the mapped list; the query is the one the list was read for. */
        @JvmStatic
        fun buildEventItem(monitor: ChatMonitor, query: String?, event: SessionEventDTO, position: Int): IndexedValue<SessionEventDTO> = IndexedValue(position, event)

        @JvmStatic
        suspend fun loadPage(monitor: ChatMonitor, key: String?): Any? = monitor.read(key)

        /** The profile last written for the user. */
        @JvmStatic
        suspend fun syncProfile(monitor: ChatMonitor, userId: String?, email: String?, cursor: Any?, entry: SyncEntry?): Any? =
            monitor.read(userId ?: entry?.userId)

        /** Keeps the page as the session's last value. */
        @JvmStatic
        suspend fun applyBatch(monitor: ChatMonitor, sessionId: String?, count: Int, page: ConversationMessagePage?, cursor: String?): Any? =
            monitor.write(sessionId, page)
    }
}
