package app.session2

import app.cache.entity.ConversationEventRecord
import app.cache2.AppCacheManager
import app.cache2.UserCacheDaoLease
import app.data.ConversationCacheRows
import com.alnevio.mobile.data.repositories.SessionEventDTO

/**
 * The conversation cache's event mapping (an R8 merge whose frames in this package call only these members): a
 * session's fetched events as the rows the cache keeps, in order.
 */
class ConversationRepository3(private val cacheManager: AppCacheManager? = null) {
    /** The lease of the open account database the cache reads under, or null when none is open (or no manager was handed). */
    fun currentLease(): UserCacheDaoLease? = cacheManager?.activeSession()

    /** The events of [conversationId] that the cache keeps: the stored ones (ephemeral events are left out). */
    fun mapEvents(events: List<SessionEventDTO>, conversationId: String): List<SessionEventDTO> =
        events.filterNot { it.ephemeral }

    /** [event] as the conversation cache's row of [conversationId], at position [index] of the mapped events. */
    fun toTranscript(conversationId: String, event: SessionEventDTO, index: Int): ConversationEventRecord =
        ConversationCacheRows.eventRow(event, index).copy(threadId = conversationId)

    // LoadSessionJob's read.
    /**
     * The cached session [sessionId] read under [lease] (LoadSessionJob): its conversation row when [mode] is 0, else its
     * event rows in order (guess: no file shows the modes); null when the lease is no longer the open database's.
     * [sourceId] is the id of the caller's start callback, which the read does not use.
     */
    suspend fun loadSession(sessionId: String, mode: Int, lease: UserCacheDaoLease, sourceId: String?): Any? =
        cacheManager?.runLeasedOnSession(lease) { db ->
            val dao = db.conversationDao()
            if (mode == 0) dao.getThread(sessionId) else dao.getEvents(sessionId)
        }

    // What ListSessionsContinuation2 re-enters.
    /** The cached session [sessionId] read under [source] (the open lease when null), as [loadSession] reads it; null without one. */
    suspend fun listSessions(sessionId: String?, mode: Int, source: UserCacheDaoLease?): Any? =
        (source ?: currentLease())?.let { loadSession(sessionId.orEmpty(), mode, it, null) }

    // What SessionEventsCollector reads the cached events through.
    /** The origin of the cached events' timeline, in epoch milliseconds (SessionEventsCollector's running total starts there). */
    @Volatile
    var timeOffset: Long = 0L

    /**
     * The cached event [record] read back as the service's event; [onElapsed] is told the milliseconds the read took.
     * [dao] is the cache the record came from (the read needs nothing more from it).
     */
    @Suppress("UNUSED_PARAMETER")
    fun resolveEvent(record: ConversationEventRecord, dao: app.cache2.ConversationDao, onElapsed: (Long) -> Unit): SessionEventDTO {
        val started = System.nanoTime()
        val event = ConversationCacheRows.event(record)
        onElapsed((System.nanoTime() - started) / 1_000_000L)
        return event
    }

    // ProjectSyncCoroutine's cache owner and group order store.
    /** The cache namespace rows synced through this repository carry: the open lease's account, null with none. */
    fun cacheOwnerKey(): String? = currentLease()?.accountHash

    /** The session list window key of group [groupKey]'s member order within [scopeKey]. */
    fun buildGroupScopeKey(scopeKey: String, groupKey: String): String = "logical_project_group|$scopeKey|$groupKey"

    /** Each group's stored member order (a session list window per group, with its voice conversations). */
    val groupSessionStore: SessionWindowRepository by lazy { SessionWindowRepository(com.squareup.moshi.Moshi.Builder().build()) }

    /** The cached thread rows counted when the store was last read back ([refreshFromStore]). */
    @Volatile
    var cachedThreadCount: Int = 0
        private set

    /** Reads the store back after a sync (guess from the name: the repository's view of it is its thread count). */
    suspend fun refreshFromStore(dao: app.cache2.ConversationDao) {
        cachedThreadCount = dao.countThreads()
    }

    // ResultSaveLambda's kind 0.
    /**
     * A page of the cached turns from [cursor] toward [direction], read from [cache] by [page] (PageListLambda: the
     * loader's turns, trimmed to the previous count, with whether more are left). Guess from the names: the repository
     * adds nothing to the read.
     */
    suspend fun loadPage(cache: app.cache2.ConversationDao, cursor: String, direction: PageDirection, page: PageListLambda): Pair<List<app.model.VmHistoryTurn>, Boolean> =
        page.invoke(cache)

    /** The fetched [pages] of conversation [key] as the events the cache keeps. */
    fun resolvePages(pages: List<Any?>, key: String): Any? =
        mapEvents(pages.filterIsInstance<SessionEventDTO>(), key)

    // DatabaseWriteContinuation's write of a device-grouped page (under ChatMonitor.begin).
    /** [response] cached under scope [userId] through this repository (ProjectSyncCoroutine: threads, groups, orders). */
    suspend fun app.cache2.ConversationDao.persistLogicalProjectLibraryState(response: app.model.LogicalProjectGroupsPage, userId: String) {
        ProjectSyncCoroutine(response, this, this@ConversationRepository3, userId).run()
    }
}
