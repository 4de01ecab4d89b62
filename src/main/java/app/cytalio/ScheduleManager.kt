/*
 * Keeps a paged list of qbot schedules for one account and publishes it as a StateFlow. refresh
 * launches a coroutine that runs loadPages, which walks cursors and checks each page, then merges
 * the result into the held slices and the state. A full reload fetches as many pages as are held,
 * and an append fetches one. close, remove and setPaused(false) bump a generation counter so that
 * a load finishing later sees it was superseded and drops its result. Edits that arrive through
 * accept during a load go into pendingUpdates and are laid over the fetched pages.
 */
package app.cytalio

import app.bridge.DispatchingFunctionReference
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import com.alnevio.mobile.features.qbot.QbotSchedule
import com.alnevio.mobile.features.qbot.QbotSchedulePage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import app.startup.AppScope

class ScheduleManager(
    private val scope: AppScope,
    repository: ConnectorRepository,
    callbacks: QbotCallbackHandler,
    cacheRepository: ConnectorRepository,
    dispatcher: DispatchingFunctionReference,
    private val onEmpty: ChatViewActions,
) {
    /**
     * The pager reports edited and deleted schedules back through accept and remove, so changes
     * made in the sheet reach this list and its caches.
     */
    internal val pager =
        QbotScheduleViewModel(
            scope = scope,
            repository = repository,
            onScheduleUpdated = ::accept,
            onScheduleRemoved = ::remove,
            cacheRepository = cacheRepository,
            callbacks = callbacks,
            null,
            dispatcher = dispatcher,
        )

    internal val stateFlow = MutableStateFlow(QbotScheduleListState())
    val state: StateFlow<QbotScheduleListState> = stateFlow.asStateFlow()

    /**
     * Each launched load captures this value and discards its result if it has changed by the time
     * the fetch ends.
     */
    private var generationId = 0
    private var schedules =
        emptyList<QbotScheduleSlice>()
    /**
     * Non-null only while a load is in flight. accept records each edit here so the finished load
     * can replace its stale fetched copy of that schedule.
     */
    private var pendingUpdates: LinkedHashMap<String, QbotSchedule>? = null
    /**
     * The load lambda appends one page. The clear lambda empties cachedQueries, which is read only
     * when the lambda runs, after construction.
     */
    private val debouncer =
        Debouncer(
            scope = scope,
            load = { refresh(append = true, manual = false) },
            clear = { cachedQueries.clear() },
        )
    /**
     * Cached schedule lists by key. accept rewrites matching ids in every list, and
     * removeFromCache drops them, even when the visible list does not hold the id.
     */
    private val cachedQueries = LinkedHashMap<String, List<QbotSchedule>>()
    private var pauseLock = false
    private var loadJob: Job? = null
    internal var account: Account? = null

    internal suspend fun loadPages(
        account: Account,
        filter: FilterMode,
        cursor: String?,
        singlePage: Boolean,
    ): List<QbotScheduleSlice> {
        val pages = ArrayList<QbotScheduleSlice>()
        // When appending, cursors of the pages already loaded must not be requested again.
        val seenCursors: MutableSet<String> =
            if (singlePage) {
                schedules.mapNotNull { it.cursor }.toMutableSet()
            } else {
                LinkedHashSet()
            }
        // An append fetches one page. A full reload refetches as many pages as are held, clamped
        // to 1..25, so the list keeps its length: 3 held slices give up to 3 pages, and none gives
        // 1.
        val pageLimit = if (singlePage) 1 else schedules.size.coerceIn(1, 25)
        var nextCursor = cursor
        // A failed require throws IllegalArgumentException, which refresh records as a load
        // failure rather than a crash.
        require(cursor == null || seenCursors.add(cursor))
        while (true) {
            // Each page gets 30 seconds. refresh treats the resulting TimeoutCancellationException
            // as a failure, not as cancellation.
            val page: QbotSchedulePage = withTimeout(30000L) {
                fetchQbotSchedules(account, filter, nextCursor)
            }
            val requestedCursor = nextCursor
            val responseCursor = page.nextCursor
            val hasMore = page.hasMore
            val pageSchedules = page.schedules
            require(pageSchedules.size <= 40)

            for (schedule in pageSchedules) {
                // Every schedule must have a non-blank id and pass the current filter, or the
                // whole load fails.
                require(schedule.id.isNotBlank() && filter.matches(schedule))
            }

            val cursorSize = responseCursor.toByteArray(Charsets.UTF_8).size
            require(cursorSize <= 4096)
            // The cursor must agree with hasMore. When more pages exist, it is non-empty and
            // differs from the one just requested. On the last page, it is empty.
            require(if (hasMore) responseCursor.isNotEmpty() && responseCursor != requestedCursor else responseCursor.isEmpty())
            if (hasMore) {
                // Rejecting a cursor already seen stops a server cursor loop from fetching pages
                // forever.
                require(responseCursor !in seenCursors)
            }
            // Each slice stores the cursor that requested it, not the next one. That is why the
            // seenCursors set for an append holds the requested cursors of the pages already
            // loaded.
            pages += QbotScheduleSlice(cursor = requestedCursor, page = page)
            nextCursor = if (hasMore) responseCursor else null
            if (!hasMore || pages.size >= pageLimit) {
                return pages
            }
            // This records the next cursor before the loop continues, so a repeat within one walk
            // fails this require.
            nextCursor?.let { require(seenCursors.add(it)) }
        }
    }

    /**
     * The caches are always updated. The visible list, the slices and pendingUpdates change only
     * when the schedule is currently shown.
     */
    internal fun accept(schedule: QbotSchedule) {
        val scheduleId = schedule.id
        cachedQueries.replaceAll { _, cached ->
            cached.map { existing -> if (existing.id == scheduleId) schedule else existing }
        }
        val state = stateFlow.value
        if (state.schedules.none { it.id == scheduleId }) {
            return
        }
        // The update is recorded only if a load is running, so that load's merge keeps this newer
        // copy.
        pendingUpdates?.put(scheduleId, schedule)
        schedules = schedules.map { cached ->
            cached.withPage(
                cached.page.copy(
                    schedules = cached.page.schedules.map { existing ->
                        if (existing.id == scheduleId) schedule else existing
                    },
                ),
            )
        }
        stateFlow.value =
            state.copy(
                schedules = state.schedules.map { existing ->
                    if (existing.id == scheduleId) schedule else existing
                },
            )
    }

    /**
     * Accounts are compared by identity. reset runs only when an account was already set, and it
     * nulls the account before the new one is stored.
     */
    fun setAccount(account: Account?) {
        val previous = this.account
        val changed = previous !== account
        if (previous != null && changed) {
            reset()
        }

        this.account = account
        pager.account = account
        // A reload for the new account happens only when the list is loaded and pauseLock is true.
        if (changed && stateFlow.value.loaded && pauseLock) {
            refresh(manual = false, append = false)
        }
    }

    /**
     * Beyond close, this also drops the pager's page, the cached queries and the account.
     * pager.reset therefore runs twice.
     */
    fun reset() {
        close()
        pager.reset()
        pager.page = null
        cachedQueries.clear()
        account = null
    }

    /**
     * Bumping generationId before cancelling means a load that completes anyway discards its
     * result. The cached queries survive, and the log line reports their count.
     */
    fun close() {
        pager.reset()
        debouncer.cancel()
        generationId++
        loadJob?.cancel()
        loadJob = null
        pendingUpdates = null
        schedules = emptyList()
        stateFlow.value = QbotScheduleListState()
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "qbot_schedules event=close cached_queries=${cachedQueries.size}",
            null,
        )
    }

    /**
     * Does nothing unless the state is loaded and no load job is active. A fresh state from close
     * or reset therefore blocks loading until something marks it loaded.
     */
    fun refresh(append: Boolean, manual: Boolean) {
        if (stateFlow.value.loaded) {
            val job = loadJob
            if (job == null || !job.isActive) {
                val account = this.account
                // Without pauseLock or an account, no load starts. The state gets an error
                // resource and onEmpty is invoked instead.
                if (pauseLock && account != null) {
                    val value = stateFlow.value
                    // Appending is only possible while more pages exist and no full reload is pending.
                    if (!append || value.hasMore && !value.isInitial) {
                        // An append resumes from the stored next cursor in page. A full reload
                        // starts from the value held in title.
                        val cursor = if (append) value.page else value.title
                        val generation = generationId
                        val pending = LinkedHashMap<String, QbotSchedule>()
                        pendingUpdates = pending
                        val wasInitial = value.isInitial
                        val hasContent = value.hasContent
                        stateFlow.value =
                            value.copy(
                                isLoading = true,
                                errorRes = null,
                                isLoadingMore = append,
                                isInitial = wasInitial || !append && hasContent,
                                isSearching = hasContent && manual,
                            )
                        loadJob = scope.launch {
                            var pages: List<QbotScheduleSlice>? = null
                            var failure: Throwable? = null
                            try {
                                pages =
                                    loadPages(
                                        account = account,
                                        filter = value.filter,
                                        cursor = cursor,
                                        singlePage = append,
                                    )
                            } catch (error: Throwable) {
                                // Real cancellation propagates. Timeouts and require failures from
                                // loadPages become an ordinary failure that sets an error.
                                if (error is CancellationException && error !is TimeoutCancellationException) {
                                    throw error
                                }
                                failure = error
                            }

                            // A newer load, a removal or a pause has superseded this one.
                            if (generationId != generation) {
                                return@launch
                            }
                            pendingUpdates = null
                            val current = stateFlow.value
                            if (pages != null) {
                                // An append adds the new slices after the held ones, while a
                                // reload replaces them. Edits pending from accept then overwrite
                                // the fetched copies by id.
                                val merged = (if (append) schedules + pages else pages).map { slice ->
                                    slice.withPage(
                                        slice.page.copy(
                                            schedules = slice.page.schedules.map { schedule -> pending[schedule.id] ?: schedule },
                                        ),
                                    )
                                }
                                schedules = merged
                                // loadPages always returns at least one page, so last() has an
                                // element. The last page supplies hasMore and the next cursor.
                                val lastPage = merged.last().page
                                stateFlow.value =
                                    current.copy(
                                        schedules = merged
                                            .flatMap { slice -> slice.page.schedules }
                                            .map { schedule -> pending[schedule.id] ?: schedule },
                                        isLoading = false,
                                        hasMore = lastPage.hasMore,
                                        page = lastPage.nextCursor,
                                        isLoadingMore = false,
                                        isInitial = false,
                                        isSearching = false,
                                    )
                            } else {
                                // Only failed appends are logged. A failed reload just sets the
                                // error resource.
                                if (append) {
                                    AppLogger.log(
                                        LogLevel.INFO,
                                        "Alnevio.State",
                                        "qbot_schedules event=load_more_fail page_size=${current.schedules.size}",
                                        failure,
                                    )
                                }
                                stateFlow.value =
                                    current.copy(
                                        isLoading = false,
                                        errorRes = 2131886882,
                                        isLoadingMore = false,
                                        isSearching = false,
                                    )
                            }
                        }
                    }
                } else {
                    stateFlow.value =
                        stateFlow.value.copy(
                            errorRes = 2131887401,
                        )
                    onEmpty.invoke()
                }
            }
        }
    }

    /**
     * Cancels any load and drops the id from every cache. If the list is loaded, it starts a full
     * reload, which can run because loadJob was just cleared.
     */
    fun remove(id: String) {
        debouncer.cancel()
        generationId++
        loadJob?.cancel()
        loadJob = null
        pendingUpdates = null
        removeFromCache(id)
        stateFlow.value =
            stateFlow.value.copy(
                isLoading = false,
                isInitial = true,
            )
        // isInitial is set first, so this reload replaces the list instead of appending.
        if (stateFlow.value.loaded) {
            refresh(manual = false, append = false)
        }
    }

    private fun removeFromCache(id: String) {
        cachedQueries.replaceAll { _, cached ->
            cached.filterNot { profile -> profile.id == id }
        }
        schedules = schedules.map { cached ->
            cached.withPage(
                cached.page.copy(
                    schedules = cached.page.schedules.filterNot { profile -> profile.id == id },
                ),
            )
        }
        stateFlow.value =
            stateFlow.value.copy(
                schedules = stateFlow.value.schedules.filterNot { profile -> profile.id == id },
            )
    }

    /**
     * Passing false stops loading and, when the list is loaded, sets an error and marks it
     * initial. Passing true starts a full reload if the list is loaded. Repeating the current
     * value does nothing.
     */
    fun setPaused(value: Boolean) {
        if (pauseLock != value) {
            pauseLock = value
            // The pager's resumed flag mirrors pauseLock, so the pager and this list switch
            // together.
            pager.resumed = value
            if (!value) {
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_schedules event=pause", null)
                debouncer.cancel()
                generationId++
                loadJob?.cancel()
                loadJob = null
                pendingUpdates = null
                if (stateFlow.value.loaded) {
                    stateFlow.value =
                        stateFlow.value.copy(
                            isLoading = false,
                            errorRes = 2131887401,
                            isInitial = true,
                        )
                    return
                }
            } else {
                if (stateFlow.value.loaded) {
                    refresh(manual = false, append = false)
                }
            }
        }
    }

    /** The list's pause lock (ControllerLambda's more-pages check reads it as paused). */
    val paused: Boolean
        get() = pauseLock

    // QbotNavigationTask's mode 0.
    /** Opens schedule [id] in the schedule sheet (the pager), with the conversation [item] it came from. */
    fun openSchedule(id: String, item: com.alnevio.mobile.features.qbot.QbotItem?, schedule: QbotSchedule?) {
        pager.setSchedule(id, item, schedule)
    }
}
