package app.artifact

import app.cache2.ConversationDao
import app.model.ConversationThreadPage
import app.model.EnvironmentType
import app.model.RemoteSessionQuery
import app.session2.ChatMonitor
import app.session2.TaskSyncer

/**
 * Cache work run as one database transaction (written from its callers, no file holds it; one slot layout, the kind
 * picks the body). Kind 1, UploadCoroutine's: a fetched page of the home list kept in the conversation cache, its
 * threads as rows (TaskSyncer, under the monitor's cache namespace) and the page's order with its voice conversations
 * as the session list window of its query under the desktop environment (the window SessionListCoroutine reads).
 */
class SuspendCacheWork private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
) : suspend () -> Any? {
    /** UploadCoroutine's shape: [page] of [query] cached through [dao], under [environmentType]; the sixth slot goes unused. */
    constructor(
        dao: ConversationDao,
        page: ConversationThreadPage,
        query: RemoteSessionQuery,
        monitor: ChatMonitor,
        environmentType: EnvironmentType,
        @Suppress("UNUSED_PARAMETER") unused: Any?,
        kind: Int,
    ) : this(kind, dao, page, query, monitor, environmentType)

    /**
     * Kind 3, DatabaseTransactionSuspend's: the next page of [threads]' turns read by [block] after its cursor, from
     * [database]'s conversation cache, added to [threads]; yields the page. [request] is the turn store the read is for.
     */
    constructor(
        threads: app.session2.ThreadCache,
        request: app.session2.TurnItemStore,
        database: com.alnevio.mobile.data.local.AlnevioDatabase,
        block: app.session2.ApprovalSubmitFunction,
    ) : this(3, threads, request, database, block, null)

    override suspend fun invoke(): Any? {
        if (kind == 3) {
            @Suppress("UNCHECKED_CAST")
            val block = fourth as app.session2.ApprovalSubmitFunction
            val threads = first as app.session2.ThreadCache
            return block((third as com.alnevio.mobile.data.local.AlnevioDatabase).conversationDao(), threads.cursor).also(threads::append)
        }
        check(kind == 1) { "SuspendCacheWork: no kind $kind" }
        val dao = first as ConversationDao
        val page = second as ConversationThreadPage
        val monitor = fourth as ChatMonitor
        TaskSyncer.syncPendingTasks(dao, page.threads, System.currentTimeMillis(), null, monitor.currentCacheNamespace())
        monitor.sessionSource.saveWindowsForQuery(
            dao, monitor.buildWindowQuery(third as RemoteSessionQuery, fifth as EnvironmentType), page.orderedSessionIDs, page.voiceConversations,
        )
        return Unit
    }
}
