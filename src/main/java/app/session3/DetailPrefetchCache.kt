package app.session3

import app.account.AccountApi
import app.account.SecondaryApi
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.CachedThreadSnapshot
import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.ConversationWindowBudget
import app.model.WorkspaceNameMapper
import app.session2.EnvironmentCatalog
import app.startup.AppScope
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The session detail prefetch cache (graph key 176): detail loads started before a session's screen opens, keyed by
 * the session's history scope ([resolver]'s storage key, or "unresolved:<id>" for a session it cannot map). The screen
 * that opens the session claims its entry once (DetailPrefetchAction); an unclaimed entry is dropped after 10 s.
 * [lock] guards [entries].
 */
class DetailPrefetchCache(
    val accountApi: AccountApi,
    val scope: AppScope,
    val resolver: SecondaryApi?,
    val catalog: EnvironmentCatalog,
) {
    val lock = Any()
    val entries: MutableMap<String, ConversationDetailEntryLoad> = HashMap()

    fun storageKey(sessionId: String): String = resolver?.scopeFor(sessionId)?.toStorageKey() ?: "unresolved:$sessionId"

    /**
     * Starts loading the session's detail (its thread and its newest page of messages, within [budget]) and registers
     * the load under the session's key, so a second caller finds it; a load already registered is returned as it is.
     */
    fun startPrefetch(sessionId: String, source: String, budget: ConversationWindowBudget, thread: ConversationThread): ConversationDetailEntryLoad =
        synchronized(lock) {
            val key = storageKey(sessionId)
            entries[key]?.let { return it }
            val sessionResponse = scope.async { runSuspendCatching { accountApi.fetchConversationConfig(sessionId) } }
            val firstEvents = scope.async {
                runSuspendCatching { accountApi.loadLatestMessages(budget.countCap, sessionId) }.getOrNull()?.let { page ->
                    ConversationDetailCachedEntry(
                        CachedThreadSnapshot(thread, page.newestSequenceNumber, null, page.answeredRequestIDs, page.messages.isNotEmpty()),
                        page,
                        0,
                    )
                }
            }
            val entry = ConversationDetailEntryLoad(
                sessionID = sessionId,
                cache = firstEvents,
                network = sessionResponse,
                requestID = UUID.randomUUID().toString(),
                vm = null,
                metadata = sessionResponse,
                workspaceNamesAtRequest = WorkspaceNameMapper(catalog.environments.value.orEmpty()),
                firstEventsCursor = firstEvents,
                sessionResponse = sessionResponse,
            )
            entries[key] = entry
            AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "detail_entry_prefetch_start sid=$sessionId source=$source")
            scope.launch { PrefetchExpiryJob(this@DetailPrefetchCache, entry, sessionId, key).invoke() }
            entry
        }

    /** Runs [block]; its failure comes back as a failed Result, but cancellation is rethrown. */
    suspend fun <T> runSuspendCatching(block: suspend () -> T): Result<T> =
        try {
            Result.success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }

    /**
     * The conversation's history once its prefetched page (if one is registered) is ready: the fetched page, with the
     * prefetched messages it lacks, in sequence order and within the budget's message cap.
     */
    suspend fun awaitPrefetchReady(
        conversation: ConversationThread,
        fetchedHistory: ConversationMessagePage,
        budget: ConversationWindowBudget,
    ): ConversationMessagePage {
        val entry = synchronized(lock) { entries[storageKey(conversation.id)] } ?: return fetchedHistory
        val prefetched = entry.firstEventsCursor.await()?.page ?: return fetchedHistory
        val fetchedIds = fetchedHistory.messages.mapTo(HashSet()) { it.id }
        val extra = prefetched.messages.filter { it.id !in fetchedIds }
        if (extra.isEmpty()) return fetchedHistory
        val messages = (fetchedHistory.messages + extra).sortedBy { it.sequenceNumber ?: Int.MAX_VALUE }.takeLast(budget.countCap)
        val newest = listOfNotNull(fetchedHistory.newestSequenceNumber, prefetched.newestSequenceNumber).maxOrNull()
        return fetchedHistory.copy(messages = messages, newestSequenceNumber = newest)
    }

    // The detail fetch as a job (FetchJob over ResumableSyncJob).
    /** Fetches [request]'s detail and stores it in this cache (a failure comes back as a failed Result). */
    internal suspend fun prefetch(request: app.sync.SyncRequest, source: String, budget: ConversationWindowBudget): Result<Any?> =
        FetchJob(this, request, source, budget).run()
    // ReadSessionJob's read.
    /** The store the prefetched sessions are read from: this cache. */
    val repository: DetailPrefetchCache get() = this

    /** The detail load registered under [key] (a session's storage key), if one is. */
    suspend fun readSession(key: String): ConversationDetailEntryLoad? = synchronized(lock) { entries[key] }

    companion object {
        /** [awaitPrefetchReady] of [cache] (the static form its resume frame calls). */
        @JvmStatic
        suspend fun awaitPrefetchReady(cache: DetailPrefetchCache, conversation: ConversationThread?, fetchedHistory: ConversationMessagePage?, budget: ConversationWindowBudget?): ConversationMessagePage =
            cache.awaitPrefetchReady(requireNotNull(conversation), requireNotNull(fetchedHistory), requireNotNull(budget))

        /** [runSuspendCatching] of [cache] (the static form its continuation frame re-enters). */
        @JvmStatic
        @JvmName("runSuspendCatching")
        suspend fun <T> runSuspendCatching(cache: DetailPrefetchCache, block: (suspend () -> T)?): Result<T> = cache.runSuspendCatching(requireNotNull(block))
    }
}
