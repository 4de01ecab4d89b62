/*
 * Keeps an observable state of automation threads, together with a directory that maps each thread
 * id to the id of its source, and refreshes that state from paged directory listings and
 * per-thread fetches. Each refresh increments a generation counter and cancels the previous sync
 * job. Every suspended step compares its captured generation with the current one and drops its
 * results once a newer refresh, reset or cancel has started. With a state client, threads are
 * fetched in batches and replace the state in one write; without one, metadata is loaded a few
 * threads at a time and merged in. Local edits bump per-thread versions, so fetched copies
 * requested before an edit are discarded.
 */
package app.automation

import app.cache2.RemoteSessionTasks
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import app.session2.DispatchAdapter
import app.startup.AppScope
import app.sync.RemoteSyncResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Which refresh path runs depends only on whether stateClient is non-null; sourceClient returning
 * null marks a thread as gone, while a thrown exception marks the load as failed.
 */
class AutomationThreadStore internal constructor(
    private val scope: AppScope,
    private val repository: DispatchAdapter,
    internal val sourceClient: suspend (String) -> ConversationThread?,
    internal val cloudEnabled: () -> Boolean,
    private val notifier: (String, Boolean) -> Unit,
    private val stateClient: RemoteSessionTasks? = null,
) {
    private val defaultFilter: () -> Boolean = { true }
    /**
     * Always true, so the non-client refresh always includes every source except CLOUD.
     */
    internal val localEnabled: () -> Boolean = { true }
    internal var syncJob: Job? = null
    private var loadJob: Job? = null
    /**
     * Incremented by refresh, reset and (with a state client) cancelLoading; async work captures
     * it and compares after each suspension.
     */
    internal var generation = 0L
    /**
     * Counts only refreshes without a state client; drives the periodic full reload.
     */
    private var syncCounter = 0L
    /**
     * Non-null only while a state-client refresh is pending; updateThread queues edits for ids
     * outside the published directory here, in insertion order.
     */
    internal var pendingUpdates: LinkedHashMap<String, (ConversationThread) -> ConversationThread?>? = null
    internal val stateFlow = MutableStateFlow(AutomationHomeDirectoryState())
    val stateView: StateFlow<AutomationHomeDirectoryState> = stateFlow.asStateFlow()
    /**
     * Threads with these ids are never merged from fetched results.
     */
    internal val ignoredIds = mutableSetOf<String>()
    /**
     * Per-thread edit counter; a fetch snapshots it and its result is kept only if the value is
     * unchanged afterwards.
     */
    internal val localVersions = mutableMapOf<String, Long>()
    private val cloudCursors = mutableMapOf<AutomationSource2, String>()
    private val cloudTokens = mutableMapOf<AutomationSource2, String>()
    private val directoryCursors = mutableMapOf<AutomationSource2, String>()

    fun publishThread(thread: ConversationThread) {
        // The flag passed on is true for threads that are not archived.
        notifier(thread.threadId, !thread.isArchived)
    }

    fun refresh(force: Boolean) {
        val client = stateClient
        if (client != null) {
            val requestGeneration = ++generation
            syncJob?.cancel()
            val pending = pendingUpdates?.toMap(LinkedHashMap())
                ?: LinkedHashMap()
            pendingUpdates = pending
            syncJob = scope.launch {
                // This path loads all sources, regardless of cloudEnabled.
                val sources = AutomationSource2.values().toList()
                val directory = loadDirectory(requestGeneration, sources) ?: return@launch
                val result = RemoteSyncResult()
                loadRemoteThreads(requestGeneration, sources, directory, result)
                // Loading can suspend; a newer refresh meanwhile leaves the state and the pending
                // map untouched.
                if (requestGeneration != generation) return@launch
                // A queued update returning null drops that thread, e.g. a thread deleted locally
                // before its id appeared in the directory stays absent.
                val threads = result.threads.values.mapNotNull { thread ->
                    val update = pending[thread.threadId]
                    if (update != null) update(thread) else thread
                }
                // Threads are replaced wholesale, so any thread absent from the result disappears
                // from the state.
                stateFlow.value = stateFlow.value.copy(sources = directory, threads = threads)
                // Later edits to ids outside the directory are now ignored, since updateThread
                // only queues into a non-null map.
                pendingUpdates = null
            }
            return
        }
        val requestGeneration = ++generation
        syncJob?.cancel()
        val sources = mutableListOf<AutomationSource2>()
        AutomationSource2.values().forEach { source ->
            val enabled = if (source == AutomationSource2.CLOUD) {
                cloudEnabled()
            } else {
                localEnabled()
            }
            if (enabled) sources += source
        }
        // Turning cloud off forgets its cursor and token.
        if (AutomationSource2.CLOUD !in sources) {
            cloudCursors.remove(AutomationSource2.CLOUD)
            cloudTokens.remove(AutomationSource2.CLOUD)
        }
        val enabledNames = sources.map(AutomationSource2::id).toSet()
        // Drops directory entries of disabled sources and clears the failure flag right away,
        // before the asynchronous load.
        stateFlow.value = stateFlow.value.copy(
            sources = stateFlow.value.sources.filterValues(enabledNames::contains),
            loadFailed = false,
        )
        // Forced refreshes and every fifth refresh reload all known threads.
        val checkOpen = force || syncCounter % 5L == 0L
        // The counter is tested before it is incremented, so the 1st, 6th, 11th... non-forced
        // refreshes reload all threads.
        syncCounter += 1L
        syncJob = scope.launch {
            val directory = loadDirectory(requestGeneration, sources) ?: return@launch
            // Taken before the new directory is published, so only ids not seen in the existing
            // threads count as new.
            val knownIds = stateFlow.value.threads.map { it.threadId }.toSet()
            stateFlow.value = stateFlow.value.copy(sources = directory)
            loadHomeMetadata(
                requestGeneration = requestGeneration,
                ids = directory.keys.filter { checkOpen || it !in knownIds },
                initiallyFailed = false,
            )
        }
    }

    /**
     * Incrementing the generation makes any job still past a suspension point discard its results.
     */
    fun reset() {
        generation += 1L
        syncJob?.cancel()
        syncCounter = 0L
        cloudCursors.clear()
        cloudTokens.clear()
        directoryCursors.clear()
        ignoredIds.clear()
        localVersions.clear()
        pendingUpdates = null
        stateFlow.value = AutomationHomeDirectoryState()
    }

    fun startLoading() {
        // Only one load job runs at a time; a call while it is active does nothing.
        if (loadJob?.isActive == true) return
        loadJob = scope.launch {
        }
    }

    fun cancelLoading() {
        loadJob?.cancel()
        loadJob = null
        // With a state client, this also abandons the in-flight sync and drops queued edits.
        if (stateClient != null) {
            generation += 1L
            syncJob?.cancel()
            pendingUpdates = null
        }
    }

    fun updateThread(id: String, update: (ConversationThread) -> ConversationThread?) {
        // Ids not in the published directory cannot be edited directly and are queued, but only
        // during a state-client refresh.
        if (id !in stateFlow.value.sources) {
            // Edits to the same id are chained in call order; if the earlier one returns null, the
            // later one is never called.
            pendingUpdates?.compute(id) { _, previous ->
                if (previous == null) {
                    update
                } else {
                    { thread -> previous(thread)?.let(update) }
                }
            }
            return
        }
        // Bumping before the state write invalidates any fetch already in flight for this id.
        localVersions[id] = (localVersions[id] ?: 0L) + 1L
        stateFlow.value = stateFlow.value.copy(
            threads = stateFlow.value.threads.mapNotNull { thread ->
                if (thread.threadId == id) {
                    // A null result removes the thread; identity, source and timestamp left null
                    // by the update fall back to the old values.
                    update(thread)?.let { updated ->
                        updated.copy(
                            automationIdentity = updated.automationIdentity
                                ?: thread.automationIdentity,
                            automationSource = updated.automationSource
                                ?: thread.automationSource,
                            updatedAt = updated.updatedAt ?: thread.updatedAt,
                        )
                    }
                } else {
                    thread
                }
            }
        )
    }

    // Loads thread metadata two at a time and merges it into the state while the generation is current.
    private suspend fun loadHomeMetadata(requestGeneration: Long, ids: List<String>, initiallyFailed: Boolean) {
        // Set if any fetch throws, but a failed id is neither merged nor removed.
        var failed = initiallyFailed
        val removedIds = LinkedHashSet<String>()
        for (chunk in ids.chunked(2)) {
            val results = coroutineScope {
                chunk.map { id ->
                    async {
                        val version = localVersions[id] ?: 0L
                        val thread = try {
                            sourceClient(id)
                        } catch (e: CancellationException) {
                            // Cancellation is rethrown so the job stops instead of counting as a
                            // failure.
                            throw e
                        } catch (e: Exception) {
                            failed = true
                            return@async Triple(id, version, null)
                        }
                        if (thread == null) removedIds += id
                        Triple(id, version, thread)
                    }
                }.awaitAll()
            }
            // A superseded load stops without setting loadFailed or logging.
            if (requestGeneration != generation) return
            val loaded = results.mapNotNull { (id, version, thread) ->
                if (thread == null || id in ignoredIds || version != (localVersions[id] ?: 0L)) {
                    null
                } else {
                    thread.copy(
                        automationSource = if (stateFlow.value.sources[id] == AutomationSource2.CLOUD.id) "cloud" else "local"
                    )
                }
            }
            for (thread in loaded) {
                publishThread(thread)
            }
            val existing = stateFlow.value.threads.associateBy { it.threadId }
            val incoming = loaded.associateBy { it.threadId }
            // Map addition lets fetched copies replace existing ones with the same id and appends
            // new ids at the end.
            val merged = existing + incoming
            stateFlow.value = stateFlow.value.copy(
                threads = merged.values.filter { it.threadId !in removedIds }
            )
        }
        stateFlow.value = stateFlow.value.copy(loadFailed = failed)
        AppLogger.log(
            LogLevel.INFO,
            "Skyloom.State",
            "automation_home_metadata loaded=${stateFlow.value.threads.size} requested=${ids.size} failed=$failed",
            null,
        )
    }

    // Pages through the directory of every source; returns null when a newer refresh has started.
    private suspend fun loadDirectory(requestGeneration: Long, sources: List<AutomationSource2>): LinkedHashMap<String, String>? {
        // Insertion-ordered, so threads in the state-client path follow directory order.
        val directory = LinkedHashMap<String, String>()
        for (source in sources) {
            var cursor: String? = null
            var watermark: String? = null
            var complete = false
            // At most 40 pages per source; repeat cannot break, so the remaining iterations return
            // early once complete.
            repeat(40) {
                if (complete) return@repeat
                val page = repository.loadDirectoryPage(source, cursor, watermark)
                // Returns null from the whole function, not just from the repeat block, because
                // repeat is inline.
                if (requestGeneration != generation) return null
                for (id in page.ids) {
                    val previous = directory.putIfAbsent(id, source.id)
                    // An id listed by two different sources throws; an id repeated within one
                    // source is allowed.
                    require(previous == null || previous == source.id) { "ConflictingDirectorySource" }
                }
                // The 4000-entry cap counts ids from all sources combined.
                require(directory.size <= 4000) { "AutomationDirectoryBudget" }
                if (!page.hasMore) {
                    complete = true
                } else {
                    // The first page that has more must carry a watermark, and that first
                    // watermark is reused for every later page.
                    require(cursor != null || !page.watermark.isNullOrBlank()) { "MissingDirectoryWatermark" }
                    val next = page.nextCursor
                    // The cursor must change on each page, which stops paging from looping on the
                    // same page.
                    require(!next.isNullOrBlank() && next != cursor) { "InvalidDirectoryCursor" }
                    cursor = next
                    watermark = watermark ?: page.watermark
                }
            }
            // A source that still has pages after the limit exceeds the budget.
            require(complete) { "AutomationDirectoryBudget" }
        }
        return directory
    }

    // Fetches threads from the state client in batches of 100 per source and collects them into the result.
    private suspend fun loadRemoteThreads(
        requestGeneration: Long,
        sources: List<AutomationSource2>,
        directory: Map<String, String>,
        result: RemoteSyncResult,
    ) {
        val batches = ArrayList<Pair<AutomationSource2, List<String>>>()
        for (source in sources) {
            // For example, 250 ids from one source become batches of 100, 100 and 50.
            val chunks = directory.filterValues { it == source.id }.keys.toList().chunked(100)
            batches.addAll(chunks.map { source to it })
        }
        for ((origin, ids) in batches) {
            val versions = ids.associateWith { localVersions[it] ?: 0L }
            // The version snapshots are recorded in the result as well.
            result.versions.putAll(versions)
            // Only reached from the refresh path that has already checked stateClient is non-null.
            val batch = stateClient!!.fetchThreadBatch(origin, ids)
            if (requestGeneration != generation) return
            // A batch containing any id that was not requested throws.
            require(batch.threads.all { it.threadId in ids }) { "UnexpectedBatchMember" }
            val existing = stateFlow.value.threads.associateBy { it.threadId }
            for (thread in batch.threads) {
                val id = thread.threadId
                if (id in ignoredIds) continue
                // A thread changed locally since the request keeps its current copy.
                val candidate = if (versions[id] != (localVersions[id] ?: 0L)) existing[id] else thread
                // Null when the thread was edited locally and has no existing copy; it is then
                // left out of the result.
                if (candidate != null) {
                    val sourceName = if (directory[id] == AutomationSource2.CLOUD.id) "cloud" else "local"
                    // Unread stays set unless the batch lists the id as read; e.g. an existing
                    // unread thread that arrives marked read and is not in readIds stays unread.
                    val unread = candidate.isUnread ||
                        (id !in batch.readIds && existing[id]?.isUnread == true)
                    result.threads[id] = candidate.copy(unread = unread, automationSource = sourceName)
                }
            }
            result.readIds.addAll(batch.readIds)
        }
    }

    /**
     * Wrappers that let callers holding an instance run its private directory and batch steps.
     */
    companion object {
        /** The directory of [sources] for the refresh [requestGeneration]; null once a newer refresh started. */
        @JvmStatic
        suspend fun scanDirectorySources(
            owner: AutomationThreadStore,
            requestGeneration: Long,
            sources: List<AutomationSource2>,
        ): LinkedHashMap<String, String>? = owner.loadDirectory(requestGeneration, sources)

        /** Fetches the threads of [directory] in batches into [result] for the refresh [requestGeneration]. */
        @JvmStatic
        suspend fun fetchThreadBatches(
            owner: AutomationThreadStore,
            requestGeneration: Long,
            sources: List<AutomationSource2>,
            directory: Map<String, String>,
            result: RemoteSyncResult,
        ) = owner.loadRemoteThreads(requestGeneration, sources, directory, result)
    }
}
