/*
 * Loads worker task pages for a filter and publishes progress as a LoadRequest through a read-only
 * StateFlow. updateFlags and requestRefresh gate work on started and visible. loadBoard launches
 * one coroutine in scope that runs resolveFilterPage, publishes through runIfCurrent and ends in
 * finishLoad from a finally block. A generation counter, bumped by each new load and by
 * cancelLoad, lets stale jobs finish without touching state.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.refresh.RefreshScheduler
import app.startup.AppScope
import com.alnevio.mobile.features.qbot.QbotTaskPage
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TaskQueryController(
    val scope: AppScope,
    val api: QbotCallbackHandler,
    @JvmField val onCancel: () -> Unit,
    val onComplete: () -> Unit,
) {
    @JvmField val mutableState = MutableStateFlow(LoadRequest())
    @JvmField val stateHolder: StateFlow<LoadRequest> = mutableState.asStateFlow()
    @JvmField var visible = true
    val refreshScheduler =
        RefreshScheduler(
            scope,
            TaskQueryCallback(this, 0),
            TaskQueryCallback(this, 1),
        )
    /**
     * Pages from the last load; collectPages takes its size as the page budget for the next one.
     */
    @JvmField var trackedFilters: List<TaskQueryCache> = emptyList()
    val queryCache = mutableMapOf<TaskFilter, QbotTaskPage>()

    /**
     * loadBoard returns early while this is null, and runIfCurrent drops results once it differs
     * from the job's repository.
     */
    var session: QbotRepository? = null

    var loadJob: Job? = null

    /**
     * A job captures this on start and compares it later to detect that it is stale.
     */
    var generation = 0

    @JvmField var started = false

    var lastQuery: TaskEntry? = null

    /**
     * Passed as autoSelect when updateFlags resumes; close clears it.
     */
    @JvmField var forceRefresh = false

    /**
     * No-op unless a flag changes. Example: visible turns false while started is true, enabled and
     * not paused, so the load is cancelled and pendingRefresh is set; if started turns false
     * instead, pendingRefresh keeps its value.
     */
    fun updateFlags(
        started: Boolean,
        visible: Boolean,
    ) {
        if (this.started == started && this.visible == visible) return
        this.started = started
        this.visible = visible
        if (!started || !visible) {
            cancelLoad()
            val previous = stateHolder.value
            mutableState.value =
                previous.copy(
                    loading = false,
                    pendingRefresh = previous.pendingRefresh || (started && previous.enabled && !previous.paused),
                    error = null,
                )
            return
        }
        if (stateHolder.value.enabled) {
            loadBoard(forceRefresh)
        }
    }

    fun reset() {
        // After close, session and started are cleared too, so loadBoard stays idle until both are
        // set again.
        close()
        queryCache.clear()
        lastQuery = null
        session = null
        started = false
    }

    fun close() {
        cancelLoad()
        forceRefresh = false
        trackedFilters = emptyList()
        mutableState.value = LoadRequest()
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_tasks event=close cached_queries=${queryCache.size}", null)
    }

    fun cancelLoad() {
        // Incremented first, so a job that outlives the cancel fails the runIfCurrent and
        // finishLoad checks.
        generation += 1
        loadJob?.cancel()
        loadJob = null
        refreshScheduler.cancel()
    }

    fun requestRefresh() {
        if (started && visible && stateHolder.value.enabled) {
            refreshScheduler.ready = true
            refreshScheduler.schedule()
        }
    }

    fun loadBoard(
        autoSelect: Boolean = false,
        querying: Boolean = false,
        notify: Boolean = false,
    ) {
        val repository = session ?: return
        val state = stateHolder.value
        if (!started) return
        val paused = state.paused
        // A load in flight or a standing error blocks new loads until finishLoad or updateFlags
        // clears it.
        if (!state.enabled || state.loading || state.error != null) return
        if (!visible) {
            // Hidden: remember that a load is due instead of starting one.
            if (!paused) {
                mutableState.value = state.copy(pendingRefresh = true)
            }
            if (notify) {
                onComplete()
            }
            return
        }
        // Parsed as !querying || (hasQuery && query not empty), so a query load without text
        // starts nothing.
        if (!querying || state.hasQuery && state.query.isNotEmpty()) {
            val gen = ++generation
            mutableState.value =
                state.copy(
                    loading = true,
                    pendingRefresh = false,
                    querying = querying,
                    refreshing = paused && notify,
                )
            loadJob =
                scope.launch {
                    try {
                        // Works from the snapshot taken before loading was set, while the publish
                        // below copies the latest value so changes made meanwhile survive.
                        val (filter, pages) = resolveFilterPage(repository, state, autoSelect, querying)
                        runIfCurrent(repository, gen) {
                            trackedFilters = pages
                            mutableState.value = stateHolder.value.copy(filter = filter, loading = false, error = null)
                        }
                    } finally {
                        // Also runs when resolveFilterPage throws or the job is cancelled.
                        finishLoad(gen)
                    }
                }
        }
    }

    /**
     * autoSelect defers to resolveStatus. Otherwise the stored filter is fetched, with the query
     * as cursor when querying and the label otherwise. If the counts do not offer that filter, the
     * primary filter is tried, then All.
     */
    internal suspend fun resolveFilterPage(
        repository: QbotRepository,
        state: LoadRequest,
        autoSelect: Boolean,
        querying: Boolean,
    ): Pair<TaskFilter, List<TaskQueryCache>> {
        if (autoSelect) {
            val (filter, page) = resolveStatus(repository)
            return filter to listOf(TaskQueryCache("", page))
        }
        val filter = state.filter
        val cursor = if (querying) state.query else state.label
        val page = repository.listWorkerTasks(filter.query, cursor)
        val counts = page.counts ?: state.counts
        // Invalid counts throw, ending the job without publishing.
        require(counts == null || counts.isValid())
        if (filter == TaskFilter.All || counts == null || counts.availableFilters.contains(filter)) {
            if (querying) {
                return filter to listOf(TaskQueryCache(cursor, page))
            }
            return filter to collectPages(repository, state, page)
        }
        // The requested filter is not offered by the counts: fall back to the primary one.
        val fallback = counts.primaryFilter
        val fallbackPage = repository.listWorkerTasks(fallback.query)
        val fallbackCounts = fallbackPage.counts ?: counts
        require(fallbackCounts.isValid())
        if (fallback == TaskFilter.All || fallbackCounts.availableFilters.contains(fallback)) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_tasks event=filter_fallback filter=${fallback.name}", null)
            // Copied with the checked counts so the returned page carries counts even when the
            // response had none.
            return fallback to listOf(TaskQueryCache("", fallbackPage.copy(counts = fallbackCounts)))
        }
        val page_ = repository.listWorkerTasks(TaskFilter.All.query)
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_tasks event=filter_fallback_drift", null)
        return TaskFilter.All to listOf(TaskQueryCache("", page_.copy(counts = page_.counts ?: fallbackCounts)))
    }

    /**
     * Example: with three pages tracked before and every page reporting more, this makes two
     * fetches and returns three entries; with nothing tracked, only the first page returns.
     */
    suspend fun collectPages(
        state: QbotRepository,
        firstPage: LoadRequest,
        page: QbotTaskPage,
    ): List<TaskQueryCache> {
        val pages = mutableListOf(TaskQueryCache(firstPage.label, page))
        val cursors = mutableSetOf<String>()
        var current = page
        while (true) {
            val next = current.nextCursor
            if (!current.hasMore) return pages
            // Fetch no more pages than were loaded before, and at most 25.
            if (pages.size >= trackedFilters.size.coerceAtLeast(1) || pages.size >= 25) return pages
            // A blank or repeated cursor throws instead of looping.
            require(!next.isBlank() && cursors.add(next))
            current = state.listWorkerTasks(firstPage.filter.query, next)
            pages.add(TaskQueryCache(next, current))
        }
    }

    /**
     * Fetches Pending, then picks counts.primaryFilter, or Pending if there are no counts but
     * tickets exist. Pending reuses that page; with no pick, Running is tried and then All with a
     * null query; any other filter costs a second fetch.
     */
    suspend fun resolveStatus(state: QbotRepository): Pair<TaskFilter, QbotTaskPage> {
        val firstPage = state.listWorkerTasks(TaskFilter.Pending.query)
        val filter =
            firstPage.counts?.primaryFilter
                ?: if (firstPage.tickets.isNotEmpty()) TaskFilter.Pending else null
        if (filter == TaskFilter.Pending) return TaskFilter.Pending to firstPage
        if (filter == null) {
            val running = state.listWorkerTasks(TaskFilter.Running.query)
            if (running.tickets.isNotEmpty()) return TaskFilter.Running to running
            return TaskFilter.All to state.listWorkerTasks(null)
        }
        return filter to state.listWorkerTasks(filter.query)
    }

    internal suspend fun runIfCurrent(
        repository: QbotRepository,
        generation: Int,
        block: () -> Unit,
    ) {
        // Runs the block within checkAccount's callback, and only if no newer load, cancel or
        // session change happened since the job began.
        repository.checkAccount {
            if (generation == this@TaskQueryController.generation && session == repository) {
                block()
            }
        }
    }

    internal fun finishLoad(generation: Int) {
        // A stale job stops here, so it cannot clear loadJob or the state of a newer load.
        if (generation != this.generation) return
        loadJob = null
        val state = stateHolder.value
        if (state.loading || state.error != null) {
            mutableState.value = state.copy(loading = false, error = null)
        }
        refreshScheduler.schedule()
    }
}
