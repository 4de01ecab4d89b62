package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.startup.AppScope
import kotlin.coroutines.cancellation.CancellationException
import app.model.ConversationThread
import app.model.RemoteEnvironment
import app.model.RemoteSessionQuery
import app.model.SessionScope
import app.model.SessionSort
import app.model.SessionStatus
import app.model.VoiceHistoryConversation
import app.navigation.NavigationEntry
import app.notification.SessionThreadLifecycleUpdate
import app.voice3.RemoteVoiceConversationRepository
import app.telemetry.EventTracker
import app.diagnostics.AppLocalization
import app.account.AccountApi
import app.session3.SendRequest
import app.session2.EnvironmentRepository
import app.session2.fetchProjectSessionGroups
import app.session2.fetchSessionGroups
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThreadPage
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The home and chat screen's view model. Callers also name it ChatStateHolder.
 */
class ChatViewModel : ViewModel() {

    /** The home composer's hold-to-talk recording, while one is set up; its drags come from the composer's gesture. */
    internal var voiceController: VoiceRecordingController? = null

    /** Version of the latest notification-flags request; only the loop of that version clears [notifyFlagsPending]. */
    @Volatile
    var currentVersion: Long = 0L

    /** True while a notification-flags request is running. */
    val notifyFlagsPending = MutableStateFlow(false)

    /** Whether the signed-in account has acknowledged the legacy device upgrade ([LegacyUpgradeState.isLoaded] once read). */
    val legacyUpgradeFlow = MutableStateFlow(LegacyUpgradeState(false, false))

    fun onLegacyUpgradeAcknowledged(acknowledged: Boolean) {
        legacyUpgradeFlow.value = LegacyUpgradeState(true, acknowledged)
    }

    /** The account's possible legacy desktop devices as LegacyDeviceRefresher last fetched them. */
    val legacyDevices = MutableStateFlow<List<app.account.PossibleLegacyDesktopDevice>>(emptyList())

    /** The legacy device refresh generation now current; a refresh of an older one is dropped. */
    @Volatile
    var legacyDeviceGeneration: Long = 0L

    internal val drafts = MutableStateFlow<Map<String, ComposerDraft>>(emptyMap())

    /** Composer drafts by key: a thread id, or the draft id of a new-task entry. */
    val entries: StateFlow<Map<String, ComposerDraft>> = drafts.asStateFlow()

    /** The same drafts, as the composer screens read them (draftStore.drafts). */
    val draftStore = DraftStore(entries)

    private val selectedKey = MutableStateFlow<String?>(null)

    /** Key of the thread or new-task draft the detail pane shows, or null on the list. */
    fun currentKey(): String? = selectedKey.value

    /** The key of the shown thread or draft, as the screens observe it. */
    val selectedSessionId: StateFlow<String?> = selectedKey.asStateFlow()

    /** The error the screen shows in a dialog (its title and message), or null when there is none. */
    val errorState: MutableState<ErrorMessage?> = mutableStateOf(null)

    /** The shown session's id, as the tool-call refresh (StateCollector5) reads it. */
    val activeSessionId: StateFlow<String?> get() = selectedSessionId

    /** Digests of the tool calls being retried. */
    val retryingToolDigests = MutableStateFlow<Set<String>>(emptySet())

    /** Cached tool-call digests by session id. */
    val messageCache = MutableStateFlow<Map<String, List<String>>>(emptyMap())

    /** The shown session's tool calls: its cached ones less those being retried. */
    val toolCalls = MutableStateFlow<List<String>>(emptyList())

    fun refreshToolCalls(sessionId: String?, retrying: Set<String>, cache: Map<String, List<String>>) {
        toolCalls.value = cache[sessionId].orEmpty().filterNot { it in retrying }
    }

    init {
        viewModelScope.launch(Dispatchers.Unconfined) { StateCollector5(this@ChatViewModel)(this) }
    }

    /** Shows the thread or draft with this key. */
    fun select(key: String?) {
        selectedKey.value = key
    }

    /** Keys of threads or drafts whose detail is asked for but not open yet. */
    val pendingDetailIds: MutableSet<String> = mutableSetOf()

    fun hasPending(key: String): Boolean = key in pendingDetailIds

    /** The composer's voice recorder while one is set; the back-stack reconcile stops it when its screen leaves the top. */
    internal var voiceRecorder: VoiceRecordingController? = null

    /** The listed thread the detail pane shows, or null. */
    val activeThread: androidx.compose.runtime.State<ConversationThread?> = object : androidx.compose.runtime.State<ConversationThread?> {
        override val value: ConversationThread? get() = currentKey()?.let { key -> threads.value.firstOrNull { it.id == key } }
    }

    /** Ids of threads whose screens are open; trimmed to the live detail screens on every back-stack change. */
    val openThreadIds: MutableSet<String> = mutableSetOf()

    /** Stores a new-task draft under its entry's draft id. */
    fun putDraft(draft: ComposerDraft) {
        val key = requireNotNull(draft.entry) { "a new-task draft needs its entry" }.draftId
        drafts.update { it + (key to draft) }
    }

    /** Shows the thread with this key, as a link to it opens it; [refresh] also reloads the list. */
    fun openSession(key: String, refresh: Boolean) {
        select(key)
        if (refresh) listRefreshCoordinator.scheduleDebounced("session_opened")
    }

    /**
     * A new task's entry as a link opens one: a fresh draft id, from the home list, for the cloud product on any of
     * its environments, without voice. [requiresLogin]: whether the account signs in (every deployment but a private
     * one); the cloud product serves both.
     */
    fun createDraftEntry(requiresLogin: Boolean): NewTaskEntryIntent = NewTaskEntryIntent(
        java.util.UUID.randomUUID().toString(), NewTaskEntrySource.HOME_LIST, TaskProduct.CLOUD, emptyList(),
        CandidatePolicy.ALL_MATCHING_PRODUCT, false, null,
    )

    /** Stores a new task's draft for this entry (kept if one is stored) and shows it. */
    fun showDraft(entry: NewTaskEntryIntent) {
        drafts.update { if (entry.draftId in it) it else it + (entry.draftId to ComposerDraft(entry = entry)) }
        select(entry.draftId)
    }

    /** Drops the draft with this key; a shown draft is deselected. */
    fun remove(key: String) {
        drafts.update { it - key }
        selectedKey.compareAndSet(key, null)
    }

    /**
     * Replaces the draft with this key by what [update] makes of it (null when there is none yet);
     * a null result leaves the drafts as they were.
     */
    fun updateDraft(key: String, update: (ComposerDraft?) -> ComposerDraft?) {
        drafts.update { current ->
            val next = update(current[key]) ?: return@update current
            current + (key to next)
        }
    }

    /** Sets the draft's text; a changed text gets a new text revision, so older cursor positions no longer apply. */
    fun updateText(key: String, text: String) {
        updateDraft(key) { draft ->
            val old = draft ?: ComposerDraft()
            if (old.text == text) old else old.copy(text = text, textRevision = old.textRevision + 1)
        }
    }

    /** Replaces the draft's attachment drafts: its images when [images], else its files (a guess from BindSessionLambda's call). */
    fun updateItems(key: String?, items: List<*>, images: Boolean) {
        if (key == null) return
        updateDraft(key) { draft ->
            val old = draft ?: ComposerDraft()
            if (images) old.copy(imageDrafts = items) else old.copy(fileDrafts = items)
        }
    }

    // The archive page (ArchiveScreen and its pager, ArchivePagerState).

    /** Which sessions the archive lists, and in what order. */
    val archiveScope = MutableStateFlow<SessionScope>(SessionScope.None)

    val archiveSort = MutableStateFlow(SessionSort.DATE)

    /** Bumped by [refreshArchive]; the archive page rebuilds its pager on each new value. */
    val archiveRefreshKey = MutableStateFlow(0)

    private val threads = MutableStateFlow<List<ConversationThread>>(emptyList())

    /**
     * The threads the home list holds, as its loader hands them over; each thread whose archived
     * flag changed is reported on [threadsFlow].
     */
    fun submitThreads(list: List<ConversationThread>) {
        val before = threads.value.associateBy({ it.id }, { it.isArchived })
        threads.value = list
        // The archived threads the list holds join those the archive loaded (a list without them keeps those).
        archived.value = list.filter { it.isArchived } + archived.value.filter { kept -> list.none { it.id == kept.id } }
        for (thread in list) {
            val was = before[thread.id] ?: continue
            if (was != thread.isArchived) lifecycleUpdates.tryEmit(SessionThreadLifecycleUpdate(thread.id, thread.isArchived))
        }
    }

    private val archived = MutableStateFlow<List<ConversationThread>>(emptyList())

    /** The archived threads among them. */
    val archivedSessions: StateFlow<List<ConversationThread>> = archived.asStateFlow()

    private val lifecycleUpdates = MutableSharedFlow<SessionThreadLifecycleUpdate>(extraBufferCapacity = 16)

    /** Each thread archived or restored, as it happens; the archive pager follows it. */
    internal val threadsFlow: SharedFlow<SessionThreadLifecycleUpdate> = lifecycleUpdates.asSharedFlow()

    /** The voice conversations' server; without it the archive lists no voice conversations. */
    @Volatile
    var voiceHistoryRepository: RemoteVoiceConversationRepository? = null

    /** The voice rows' cache, which follows each conversation's restore and rename (SessionDispatcher kind 24); set by the graph. */
    @Volatile
    var voiceRowCache: app.voice3.VoiceRowCache? = null

    private val voiceHistoryCache = MutableStateFlow<Map<SessionScope, List<VoiceHistoryConversation>>>(emptyMap())

    /** Asks the archive page for a fresh load, and loads the service's archived sessions of its scope and sort. */
    fun refreshArchive() {
        archiveRefreshKey.update { it + 1 }
        val source = sessionPageSource ?: return
        viewModelScope.launch {
            try {
                archived.value = source(RemoteSessionQuery(archiveScope.value, archiveSort.value, archivedOnly = true)).threads
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "archive_load_failed error_type=${error.javaClass.simpleName}")
            }
        }
    }

    /**
     * At least [count] archived voice conversations (one page of [VOICE_PAGE_SIZE] at least), by
     * title when [sorted]; they replace the cached ones of this scope. A failed load, as refreshArchive's, is logged
     * and leaves the cached rows, with no more to page (the archive pager's loads have no failure branch).
     */
    suspend fun fetchVoiceHistoryPaged(count: Int, sorted: Boolean, scope: SessionScope): VoiceHistorySnapshot {
        val repository = voiceHistoryRepository ?: return VoiceHistorySnapshot(emptyList(), hasMore = false)
        val page = try {
            repository.fetchArchivedConversations(maxOf(count, VOICE_PAGE_SIZE))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "archive_voice_load_failed error_type=${error.javaClass.simpleName}")
            return VoiceHistorySnapshot(voiceHistoryCache.value[scope].orEmpty(), hasMore = false)
        }
        val rows = if (sorted) page.conversations.sortedBy { it.name } else page.conversations
        voiceHistoryCache.update { it + (scope to rows) }
        return VoiceHistorySnapshot(rows, page.hasMore)
    }

    /**
     * The archived voice conversations the query asks for; with [mergeCache] the cached rows of
     * its scope that the server did not send again are kept after the fresh ones.
     */
    suspend fun fetchRemoteVoiceHistory(query: RemoteSessionQuery, mergeCache: Boolean): VoiceHistorySnapshot {
        val cached = voiceHistoryCache.value[query.scope].orEmpty()
        val fresh = fetchVoiceHistoryPaged(query.offset + query.limit, query.sorted, query.scope)
        if (!mergeCache) return fresh
        val merged = (fresh.visible + cached).distinctBy { it.id }
        voiceHistoryCache.update { it + (query.scope to merged) }
        return VoiceHistorySnapshot(merged, fresh.hasMore)
    }

    /** The voice conversations last fetched for the query's scope, or null before any fetch. */
    fun cachedVoiceHistory(query: RemoteSessionQuery): List<VoiceHistoryConversation>? = voiceHistoryCache.value[query.scope]

    /** The home task list's scope and sort, as its header sets them. */
    val scopeFlow = MutableStateFlow<SessionScope>(SessionScope.None)

    /** The composer's chosen environment (id, title, whether it is a guide), as ConversationComposerSync applies it. */
    val composerSelection = MutableStateFlow<Triple<String, String?, Boolean>?>(null)

    fun updateScope(scope: SessionScope) {
        scopeFlow.value = scope
    }

    fun applySelection(scope: SessionScope, title: String?, id: String, isGuide: Boolean) {
        scopeFlow.value = scope
        composerSelection.value = Triple(id, title, isGuide)
    }

    val sortFlow = MutableStateFlow(SessionSort.DATE)

    /** The home list under status sort: one section per [HomeSessionFilter], each paged on its own. */
    val groupedState = MutableStateFlow(GroupedListState<ConversationThread>(SessionScope.None))

    /** Answers a session-list query with one page of the session service; set by the graph. */
    @Volatile
    var sessionPageSource: (suspend (RemoteSessionQuery) -> ConversationThreadPage)? = null

    /** One page of the session list; without a source there is nothing to load from. */
    suspend fun loadSessions(query: RemoteSessionQuery): ConversationThreadPage =
        checkNotNull(sessionPageSource) { "No session list source" }.invoke(query)

    // The session query QueueEnabledUpdater hands back with its queue flag (SessionQueryStore)
    internal val sessionQueryStore = SessionQueryStore(this)

    /** The page at [offset] of the list's sort, for [scope] (the list's own scope when null). */
    suspend fun loadSessions(scope: SessionScope?, offset: Int): ConversationThreadPage =
        loadSessions(RemoteSessionQuery(scope = scope ?: scopeFlow.value, sort = sortFlow.value, offset = offset))

    /**
     * The threads of a page that belong in [section]: waiting for approval in ACTION_REQUIRED,
     * running in IN_PROGRESS and every other phase in IDLE, as the home preview groups them. The
     * page was already asked for [scope].
     */
    @Suppress("UNUSED_PARAMETER")
    fun applyFilters(threads: List<ConversationThread>, scope: SessionScope, section: SessionItem): List<ConversationThread> =
        threads.filter { sectionOf(it) == section }

    /** Replaces [section]'s state in the grouped list by [update] of it, logging [reason]. */
    fun updateSection(
        section: SessionItem,
        reason: String,
        update: (GroupedListSection<ConversationThread>) -> GroupedListSection<ConversationThread>,
    ) {
        groupedState.update { state ->
            state.copy(sections = state.sections.map { if (it.section == section) update(it) else it })
        }
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_grouped_section_update section=${section.name} reason=$reason")
    }

    /**
     * Coalesces the home list's background refreshes (event-stream triggers and polls) with the
     * screen's own loads: a load run through [RefreshDebouncer.runTracked] holds the background
     * refresh back until it ends. A background refresh reloads the first page of the list.
     */
    val listRefreshCoordinator = RefreshDebouncer(
        AppScope(viewModelScope),
        System::currentTimeMillis,
        { origin -> refreshListedThreads(origin) },
        { message -> AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_refresh $message") },
    )

    /**
     * Reloads the listed threads' first page (at least as many rows as are listed) for the list's
     * scope and sort; false without a session source or when the load fails.
     */
    private suspend fun refreshListedThreads(origin: TriggerOrigin): Boolean {
        val source = sessionPageSource ?: return false
        val query = RemoteSessionQuery(scope = scopeFlow.value, sort = sortFlow.value, limit = maxOf(threads.value.size, 20))
        return try {
            val page = source(query)
            // A scope or sort changed while the page loaded makes the page stale; the screen's own load replaces it.
            if (query.scope != scopeFlow.value || query.sort != sortFlow.value) return false
            submitThreads(page.threads)
            listPaging.value = ListPaging(page.nextOffset, page.hasMore)
            cacheHomeVoiceWindow(query, page.voiceConversations)
            true
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_refresh_failed origin=${origin.name.lowercase()} error_type=${error.javaClass.simpleName}")
            listPaging.update { it.copy(error = ErrorMapper.buildErrorDisplay(error, errorSource).message) }
            false
        }
    }

    /**
     * The first page of the date-sorted home list keeps its voice conversations as the voice row cache's home window
     * (row 1), which the home cache prewarm seeds the next start from (HomeCachePrewarmTask).
     */
    private suspend fun cacheHomeVoiceWindow(query: RemoteSessionQuery, voiceConversations: List<VoiceHistoryConversation>) {
        val rows = voiceRowCache ?: return
        if (query.offset != 0 || query.sort != SessionSort.DATE || !app.scopes.ScopeUtils.supportsVoiceWindow(query.scope)) return
        rows.persistSafely("voice rows home_mixed_date") {
            rows.database.runOnActiveDao { dao -> app.voice3.UpsertHomeMixedRows(rows, voiceConversations).run(dao) }
        }
    }

    /** The home list's paging: where its next page starts, whether the server has more, a next page loading, the last load's error. */
    data class ListPaging(val nextOffset: Int = 0, val hasMore: Boolean = false, val loadingMore: Boolean = false, val error: String? = null)

    val listPaging = MutableStateFlow(ListPaging())

    /** The list's scope and sort under the names the paged list's refresh (RefreshThreadsJob) reads. */
    val scopeState: MutableStateFlow<SessionScope> get() = scopeFlow
    val sortState: MutableStateFlow<SessionSort> get() = sortFlow

    /** The paged list model that RefreshThreadsJob merges a reloaded first page into. */
    internal val pagedState = MutableStateFlow(PagedThreadsState())

    /** The threads a refresh keeps listed though its page lacks them. */
    internal val threadFilter = ForcedThreadFilter(this)

    /** Whether the list shows voice conversations: the scopes that hold a voice window. */
    val showVoiceState: androidx.compose.runtime.State<Boolean> = object : androidx.compose.runtime.State<Boolean> {
        override val value: Boolean get() = app.scopes.ScopeUtils.supportsVoiceWindow(scopeFlow.value)
    }

    /**
     * The paged list's first-page query for [scope] and [sort], at least as many rows as it lists (as the home
     * list's refresh asks); [selectedIndex] is the refresh's generation, which the query does not carry.
     */
    fun buildQuery(scope: SessionScope, sort: SessionSort, selectedIndex: Int): RemoteSessionQuery =
        RemoteSessionQuery(scope = scope, sort = sort, limit = maxOf(pagedState.value.threads.size, 20))

    /** The rows of a loaded page as the paged list shows them: the threads as loaded. */
    fun toUiModels(threads: List<ConversationThread>): List<ConversationThread> = threads

    /** The home list by project (the conversation route keys its thread lookup on it); empty until a project list loads. */
    val projectListState = MutableStateFlow(ProjectListState(SessionScope.None))

    /** The loaded thread with this id: from the listed threads, the status sections, the project sections or the archive. */
    fun findThread(id: String): ConversationThread? =
        listedThreads.value.firstOrNull { it.id == id }
            ?: groupedState.value.sections.flatMap { it.threads }.firstOrNull { it.id == id }
            ?: projectListState.value.sections.filterIsInstance<ProjectSectionState>().flatMap { it.threads }.firstOrNull { it.id == id }
            ?: archivedSessions.value.firstOrNull { it.id == id }

    /**
     * Loads the listed threads' first page as the list's own load (background refreshes wait for it). Without
     * [force] a list that already holds threads is left as it is.
     */
    @JvmOverloads
    fun reload(force: Boolean = false) {
        if (!force && threads.value.isNotEmpty()) return
        viewModelScope.launch { listRefreshCoordinator.runTracked { refreshListedThreads(TriggerOrigin.POLL) } }
    }

    /** Loads the list's first page for [scope], which becomes the list's scope; false when the load fails. */
    suspend fun refreshList(scope: SessionScope): Boolean {
        scopeFlow.value = scope
        return refreshListedThreads(TriggerOrigin.POLL)
    }

    /** The list's pull to refresh (PullRefreshJob): its first page reloads as the list's own load. */
    suspend fun refreshTaskList(): Boolean = listRefreshCoordinator.runTracked { refreshListedThreads(TriggerOrigin.POLL) }

    /** Refreshes the list's sessions for [scope] (ListRefreshTask2 runs it inside the coordinator's tracked block). */
    suspend fun refreshSessions(scope: SessionScope): Boolean = refreshList(scope)

    /**
     * Appends the home list's next page (from where the last page ended) for its scope and sort, one
     * load at a time; a page that arrives after the scope or sort changed is dropped.
     */
    fun loadMoreThreads() {
        val source = sessionPageSource ?: return
        val paging = listPaging.value
        if (!paging.hasMore || paging.loadingMore) return
        listPaging.value = paging.copy(loadingMore = true, error = null)
        val query = RemoteSessionQuery(scope = scopeFlow.value, sort = sortFlow.value, offset = paging.nextOffset)
        viewModelScope.launch {
            try {
                val page = listRefreshCoordinator.runTracked { source(query) }
                if (query.scope == scopeFlow.value && query.sort == sortFlow.value) {
                    submitThreads((threads.value + page.threads).distinctBy { it.id })
                    listPaging.value = ListPaging(page.nextOffset, page.hasMore)
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_loadmore_result offset=${query.offset} received=${page.threads.size} has_more=${page.hasMore}")
                } else {
                    listPaging.update { it.copy(loadingMore = false) }
                }
            } catch (error: CancellationException) {
                listPaging.update { it.copy(loadingMore = false) }
                throw error
            } catch (error: Exception) {
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_loadmore_failed offset=${query.offset} error_type=${error.javaClass.simpleName}")
                listPaging.update { it.copy(loadingMore = false, error = ErrorMapper.buildErrorDisplay(error, errorSource).message) }
            }
        }
    }

    /** The conversation repository the list's pin and rename go to (AccountApi, graph key 110); set by the graph. */
    @Volatile
    var sessionApi: AccountApi? = null

    /** Pins or unpins [thread] at the session service; the list shows the session as the service answers it. */
    fun setThreadPinned(thread: ConversationThread, pinned: Boolean) {
        if (sessionApi == null) return
        viewModelScope.launch {
            setPinned(this@ChatViewModel, thread, pinned)
            // A failed pin shows in the list's error, as the list's other actions' failures do.
            pendingError.value?.let { error -> listPaging.update { it.copy(error = error.message) } }
        }
    }

    /**
     * Renames [thread] at the session service to [title] through the [updateTaskTitle] (RenameTaskAction:
     * the new title shows at once, the service's answer replaces it, a failure rolls it back); a failure shows in the
     * list's error, as the list's other actions' failures do.
     */
    fun renameThread(thread: ConversationThread, title: String) {
        if (sessionApi == null) return
        viewModelScope.launch {
            updateTaskTitle(thread, title)
            errorMessageFlow.value?.let { error -> listPaging.update { it.copy(error = error) } }
        }
    }

    // The members updateTaskTitle (RenameTaskAction) reads, over this list's own states.

    /** The last rename's failure as updateTaskTitle maps it; null while none. */
    val errorMessageFlow = MutableStateFlow<String?>(null)

    /** The ids of the threads an action runs on (their rows show busy), under updateTaskTitle's name. */
    val loadingTaskIdsFlow: MutableStateFlow<Set<String>> get() = busyTaskIds

    /** The paged list model, which a refresh merges its first page into, keeps [thread] in place of its id's row. */
    fun persistAndRefresh(thread: ConversationThread) {
        pagedState.update { it.copy(threads = it.threads.map { row -> if (row.id == thread.id) thread else row }) }
    }

    /** The listed threads and the flat list state take [thread] in place of its id's row. */
    fun refreshTaskInList(thread: ConversationThread) {
        replaceThread(thread)
        listState.update { it.copy(threads = it.threads.map { row -> if (row.id == thread.id) thread else row }) }
    }

    /** The status groups and the project sections take [thread] in place of its id's row. */
    fun refreshTaskInGroups(thread: ConversationThread) {
        val swap = { row: ConversationThread -> if (row.id == thread.id) thread else row }
        groupedState.update { state -> state.copy(sections = state.sections.map { it.copy(threads = it.threads.map(swap)) }) }
        projectListState.update { state ->
            state.copy(sections = state.sections.map { section -> (section as? ProjectSectionState)?.let { it.copy(threads = it.threads.map(swap)) } ?: section })
        }
    }

    /** The open task ([activeThread], read from the listed threads) shows [thread] when it is the selected one. */
    fun refreshSelectedTask(thread: ConversationThread) {
        if (currentKey() == thread.id) replaceThread(thread)
    }

    /** Reports [event] of an action on [task] (updateTaskTitle's name for [logEvent]). */
    fun recordActionTelemetry(event: String, task: ConversationThread, properties: Map<String, Any>) = logEvent(event, task, properties)

    /** The app's strings the error displays read, under updateTaskTitle's name. */
    val errorHandler: (Int) -> String get() = errorSource

    /** The message of [error]'s display, read through [strings]. */
    fun mapError(error: Throwable, strings: (Int) -> String): String? = ErrorMapper.mapThrowable(error, strings)

    // The members deleteTask (TaskDeleteCoroutine) reads.

    /** The list actions' last failure, under deleteTask's name. */
    val errorMessage: MutableStateFlow<String?> get() = errorMessageFlow

    /** The ids of the tasks being deleted: their rows show busy. */
    val pendingDeleteIds: MutableStateFlow<Set<String>> get() = busyTaskIds

    /** Reports [name], an action on [task]: the task's id with the action's [properties]. */
    fun logEvent(name: String, task: ConversationThread, properties: Map<String, Any?>) {
        eventTracker?.track(name, mapOf("task_id" to task.id) + properties)
    }

    /** The session service the list's actions go to. */
    val apiClient: AccountApi get() = checkNotNull(sessionApi) { "No session service" }

    /** Drops the deleted task [taskId] from the list's states. */
    fun recordClear(taskId: String) = removeThread(taskId)

    /** The app's strings the error displays read, under deleteTask's name. */
    val strings: (Int) -> String get() = errorSource

    /** Opens a session from the archive: it is asked for (pending) and shown. */
    fun addPendingSession(id: String, entry: NavigationEntry) {
        pendingDetailIds += id
        select(id)
    }

    // The home task list (TaskListContent).

    /** The threads the home list holds now. */
    val listedThreads: StateFlow<List<ConversationThread>> = threads.asStateFlow()

    /** The home list's collapsed sections: "pinned", and "date:" plus a date group's name. */
    val collapsedSections = MutableStateFlow<Set<String>>(emptySet())

    fun setCollapsedSections(sections: Set<String>) {
        collapsedSections.value = sections
    }

    // ---- The task list's click handlers (ActionRouter) ----

    /** The list's selected filter keys ("automation" among them), as its filter chip toggles them. (Guess: kept here only.) */
    val selectedFilters = MutableStateFlow<Set<String>>(emptySet())

    fun setSelectedFilters(filters: Set<*>) {
        selectedFilters.value = filters.filterIsInstance<String>().toSet()
    }

    /** A state the list cleared (its dismissed banner): the error shown with it goes too. (Guess: from the handler's comment.) */
    fun onStateCleared() {
        errorState.value = null
    }

    /** The sign-in session the legacy-upgrade acknowledgement reads (set with [watchLegacyUpgrade]). */
    @JvmField
    var authSessionManager: app.auth3.AuthSessionManager? = null

    /** Whether the list may archive, rename or disconnect [thread]: not once it is archived, nor a run an automation started. */
    fun canEdit(thread: ConversationThread): Boolean = !thread.isArchived && thread.automationIdentity == null

    /** Replaces the listed thread of [thread]'s id with it (an archive, rename or disconnect done here). */
    fun replaceThread(thread: ConversationThread) {
        submitThreads(threads.value.map { if (it.id == thread.id) thread else it })
    }

    /**
     * Opens the chat [request] names: its thread's full record is fetched, takes its place in the list and is shown.
     * (From SuspendingCallState's frame: the view model and the request live across one suspension; no body anywhere.)
     */
    suspend fun handle(request: app.model.ChatRequest): ConversationThread {
        val thread = withNormalizedStatus(sessionApi.fetchThread(request.threadId))
        replaceThread(thread)
        select(request.threadId)
        return thread
    }

    /** Drops the thread of [id] from the list (a deleted task), and from the pinned, flat, grouped and project list states. */
    fun removeThread(id: String) {
        submitThreads(threads.value.filterNot { it.id == id })
        pinnedTaskState.update { pinned ->
            pinned.copy(pinnedTaskThreads = pinned.pinnedTaskThreads.filterNot { it.id == id }, orderedSessionIDs = pinned.orderedSessionIDs - id)
        }
        // The other list states drop it through ThreadRemovalUpdate's kind 1, then the status groups and sections.
        listState.update { ThreadRemovalUpdate(kotlin.jvm.internal.Ref.BooleanRef(), id, 1)(it) as SessionListState }
        removeScopedWorkspaceStatusesForTask(id)
    }

    /** Threads the list's actions sheet asks to share; the list hands each to the system share sheet. */
    val shareRequests = MutableSharedFlow<ConversationThread>(extraBufferCapacity = 1)

    /** The environments the list's environment picker offers, as their loader hands them over. */
    val environmentList = MutableStateFlow<List<RemoteEnvironment>>(emptyList())

    /**
     * The account's environment catalog (graph key 117) under the name the TaskListLoader
     * reads it by (its generations, lock and cached list); set by the graph, which starts [SuggestionsLoader] over it.
     */
    @Volatile
    var environmentRepository: app.session2.EnvironmentCatalog? = null
        set(value) {
            field = value
            if (value != null) viewModelScope.launch { SuggestionsLoader(value, this@ChatViewModel).load() }
        }

    /** The account's environments at the session service (graph key 118): TaskListLoader's first page when no catalog is set. */
    lateinit var environmentCatalog: EnvironmentRepository

    /** Where the desktop session source (the active account kind) is read and resolved (graph key 119). */
    lateinit var desktopSourceResolver: app.account.ConfigProvider

    /** The desktop source as the environment list's load resolved it (loaded, or its failure). */
    val desktopSourceState = MutableStateFlow<app.diagnostics.ResultHolder>(app.diagnostics.NoneState)

    /** The environment list's load: its items once loaded, or its failure while none ever loaded. */
    val taskListState = MutableStateFlow<app.diagnostics.ResultHolder>(app.diagnostics.NoneState)

    /** The failure of a later load of a list that already loaded (the list stays). */
    val taskListErrorState = MutableStateFlow<ErrorMessage?>(null)

    /** The catalog generation whose fetch failed last; a success of that generation or an older one leaves it standing. */
    var failedGeneration: Long? = null

    /**
     * The loaded environments of the cloud catalog as the list state; [error] is the failure they stand with. Items from
     * a fresh generation (a fetch newer than the last failure) clear an earlier failure. The picker's own list
     * ([environmentList], every environment of the account) is not theirs.
     */
    fun applyTaskItems(items: List<RemoteEnvironment>, error: ErrorMessage? = null, fromFreshGeneration: Boolean = false) {
        taskListState.value = app.diagnostics.LoadedState(items)
        if (error != null) {
            taskListErrorState.value = error
        } else if (fromFreshGeneration) {
            taskListErrorState.value = null
            failedGeneration = null
        }
    }

    /**
     * Loads the environments the picker offers (the first page of the account's environments, as the environment sheet
     * reads them), and the environment list's state (TaskListLoader: cached items, the desktop source, then the fetch).
     */
    fun loadEnvironments() {
        if (!::environmentCatalog.isInitialized) return
        viewModelScope.launch {
            try {
                environmentList.value = environmentCatalog.fetchEnvironmentsTraced(0).environments.filterIsInstance<RemoteEnvironment>()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_environments_failed error_type=${error.javaClass.simpleName}")
            }
        }
        viewModelScope.launch { TaskListLoader(this@ChatViewModel, null).run() }
    }

    /** Drops the voice conversation of [id] from the cached pages (a deleted conversation). */
    fun removeVoiceConversation(id: String) {
        voiceHistoryCache.update { cache -> cache.mapValues { (_, rows) -> rows.filterNot { it.id == id } } }
    }

    /**
     * The home list states after a voice conversation changed (renamed, archived or restored):
     * the project sections' and the paged list's rows through RefreshCacheUpdater's modes 0 and 2.
     */
    fun applyVoiceConversation(conversation: VoiceHistoryConversation) {
        projectListState.update { RefreshCacheUpdater(conversation, false, 0)(null, it) as ProjectListState }
        pagedState.update { RefreshCacheUpdater(conversation, false, 2)(null, it) as PagedThreadsState }
    }

    /** Gives the cached voice conversation of [id] the [title] the user typed. */
    fun renameVoiceConversation(id: String, title: String) {
        voiceHistoryCache.update { cache ->
            cache.mapValues { (_, rows) -> rows.map { if (it.id == id) it.copy(title = title) else it } }
        }
    }

    // Task actions of the lists (the archive page's restore runs as UnarchiveTask).

    /** Ids of the threads with an archive or restore request running; their rows show it meanwhile. */
    val busyTaskIds = MutableStateFlow<Set<String>>(emptySet())

    /** The session service's archive calls; set by the graph. */
    @Volatile
    var sessionRepository: RemoteSessionRepository? = null

    // The account reset (ResettingCollector): the work it cancels, the counters that mark results of cancelled
    // requests stale, and the per-session states it empties before the signed-in account's lists reload.
    val prefetchJobs: MutableMap<String, Job> = HashMap()
    val itemJobs: MutableMap<String, Job> = HashMap()
    var refreshJob: Job? = null
    var refreshGeneration: Int = 0
    val listState = MutableStateFlow(SessionListState())
    var listRequestSeq: Long = 0L
    var pageJob: Job? = null
    val loadingMore = MutableStateFlow(false)
    var detailRequestSeq: Long = 0L
    var detailLoaded: Boolean = false
    var detailJob: Job? = null
    var searchJob: Job? = null
    var filterJob: Job? = null
    var pollJob: Job? = null
    val loadedIds: MutableSet<String> = HashSet()
    val expandedIds: MutableSet<String> = HashSet()
    val pendingIds: MutableSet<String> get() = pendingDetailIds
    val seenIds: MutableSet<String> get() = openThreadIds
    val scope: MutableStateFlow<SessionScope> get() = scopeFlow
    val sessionSort: MutableStateFlow<SessionSort> get() = sortFlow
    val refreshing = MutableStateFlow(false)
    var refreshPending: Boolean = false
    val detailState = MutableStateFlow(SessionDetailState(SessionScope.None))
    val filesState = MutableStateFlow(SessionFilesState(SessionScope.None))
    val logState = MutableStateFlow(SessionLogState(SessionScope.None))
    val diffState = MutableStateFlow(SessionDiffState(SessionScope.None))
    val favorites: FavoriteThreads = FavoriteThreads(threads)
    val favoriteIds = MutableStateFlow<Set<String>>(emptySet())

    /** Whether the environment list shows; the account reset then reloads it too. */
    var environmentsVisible: Boolean = false

    /** The signed-in account's home list, loaded again from its first page. */
    fun loadSessions() = reload(force = true)

    /** The grouped list's sections, filtered again as a session opens or closes (AuthStateUpdater). */
    val cacheAdapter: SectionFilter = SectionFilter()
    /** The sessions grouped by project, from [sessionRepository]; ProjectFilterCoroutine reloads them with its filter. */
    // The groups are fetched by FetchAndNotifyCoroutine (no tracker here).
    val sessionGroups = ProjectSessionGroupsLoader { query ->
        sessionRepository?.let { app.model.SessionGroupsResult(app.session2.FetchAndNotifyCoroutine(it, query, "", null)(viewModelScope).rules) }
    }

    /** Where the lists report their task actions; set by the graph. */
    @Volatile
    var eventTracker: EventTracker? = null

    /** Reports [event] of an action on [thread]: the thread's id with the action's [properties]. */
    fun trackTaskAction(event: String, thread: ConversationThread, properties: Map<String, Any>) {
        eventTracker?.track(event, mapOf("task_id" to thread.id) + properties)
    }

    /** The app's strings in the language the user chose; set by the graph. */
    @Volatile
    var localization: AppLocalization? = null

    /** The string of a resource id, as the lists' error displays read their title and message. */
    val errorSource: (Int) -> String = { id -> checkNotNull(localization) { "No app strings" }.getString(id) }

    /** The app's strings by id, under the name the list's error updates read them. */
    val errorMessageMapper: (Int) -> String get() = errorSource

    /**
     * Threads changed on the server by an action here (an archive or restore): the archive page
     * reloads, and the home list's first page is refreshed in the background.
     */
    fun notifyTasksChanged() {
        refreshArchive()
        listRefreshCoordinator.scheduleDebounced("tasks_changed")
    }

    /** Whether the home list had its first load ([initialize]). */
    @JvmField
    var initialized: Boolean = false

    /** The home list's first load: its first page, unless it already holds threads. */
    fun initialize() {
        initialized = true
        reload()
    }

    /** Refreshes the home list's first page in the background (after the screen's own loads). */
    fun refresh() {
        listRefreshCoordinator.scheduleDebounced("refresh")
    }

    /** The task lists changed: the archive page reloads and the home list refreshes. */
    fun notifyChanged() {
        notifyTasksChanged()
    }

    /** The home list became [visible]; with [refresh] its first page is refreshed in the background. */
    fun setVisible(visible: Boolean, refresh: Boolean) {
        if (visible && refresh) listRefreshCoordinator.scheduleDebounced("visible")
    }

    /** What the screens' effects report through AnalyticsTracker: it hands each event on to [eventTracker]. */
    @JvmField
    val analyticsContext: EventTracker = object : EventTracker {
        override fun track(event: String, properties: Map<String, *>) {
            eventTracker?.track(event, properties)
        }

        override fun trackWithSource(event: String, source: String?, properties: Map<String, *>) {
            eventTracker?.trackWithSource(event, source, properties)
        }
    }

    /** Counts the list's poll ticks; the rows' relative times recompose on each one. */
    val pollTicks = MutableStateFlow(0L)

    /** One tick of the list's poll loop, whether its refresh ran or was skipped. */
    fun onPollTick() {
        pollTicks.value++
    }

    /** Reports a plain named event of the home screen, such as its more menu opening. */
    fun logEvent(name: String) {
        eventTracker?.track(name, emptyMap<String, Any>())
    }

    /** Makes [scope] the home list's scope, as its header's scope menu picks it. */
    fun selectScope(scope: SessionScope) {
        scopeFlow.value = scope
    }

    /**
     * Loads the home list's first page ([reset]: it replaces the list) or the page after the last
     * one; true when a page landed for the scope and sort still shown.
     */
    suspend fun loadPage(reset: Boolean): Boolean {
        val paging = listPaging.value
        if (!reset && !paging.hasMore) return false
        val query = RemoteSessionQuery(scope = scopeFlow.value, sort = sortFlow.value, offset = if (reset) 0 else paging.nextOffset)
        val page = loadSessions(query)
        if (query.scope != scopeFlow.value || query.sort != sortFlow.value) return false
        submitThreads(if (reset) page.threads else (threads.value + page.threads).distinctBy { it.id })
        listPaging.value = ListPaging(page.nextOffset, page.hasMore)
        return true
    }

    /** The first page of [scope]'s sessions under the list's sort. */
    suspend fun loadSession(scope: SessionScope): ConversationThreadPage =
        loadSessions(RemoteSessionQuery(scope = scope, sort = sortFlow.value))

    /** Reloads the home list's first page while [scope] is still its scope, logging [reason]. */
    suspend fun refreshSession(scope: SessionScope, reason: String): Boolean {
        if (scope != scopeFlow.value) return false
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_refresh reason=$reason")
        return loadPage(reset = true)
    }

    /** Reloads the list's first page as the list's own load, for [origin] (a poll when none); true when it landed. */
    suspend fun awaitRunner(origin: TriggerOrigin?): Boolean =
        listRefreshCoordinator.runTracked { refreshListedThreads(origin ?: TriggerOrigin.POLL) }

    /** Refreshes the list's first page, the [attempt]-th try; true when it landed. */
    suspend fun refresh(attempt: Int): Boolean {
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_refresh attempt=$attempt")
        return awaitRunner(TriggerOrigin.POLL)
    }

    /** Loads the home list of [scope] (the list's own scope when null) from its first page; true when a page landed. */
    suspend fun loadState(scope: SessionScope?): Boolean {
        if (scope != null) selectScope(scope)
        return listRefreshCoordinator.runTracked { loadPage(reset = true) }
    }

    /** Restores [scope] as the list's scope (its current one when null) and loads its first page. */
    suspend fun restoreState(scope: SessionScope?): Boolean = loadState(scope ?: scopeFlow.value)

    /** Brings the list's first page up to date while [scope] (the list's own when null) is still its scope. */
    suspend fun awaitUpdate(scope: SessionScope?): Boolean = refreshSession(scope ?: scopeFlow.value, "await_update")

    /** Runs [action] as one of the list's own loads (background refreshes wait for it), logged under [name]. */
    suspend fun performAction(name: String?, action: (suspend () -> Any?)?): Any? {
        val started = System.currentTimeMillis()
        val result = listRefreshCoordinator.runTracked { action?.invoke() }
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_action name=$name elapsed_ms=${System.currentTimeMillis() - started}")
        return result
    }

    /** A connection that is back ([connected]) reloads the list's first page as an event-stream refresh. */
    suspend fun refreshConnectionState(connected: Boolean): Boolean = connected && awaitRunner(TriggerOrigin.SSE)

    /** Page [page] (of the list's page size) of [scope]'s sessions in the project of [key], under the list's sort. */
    suspend fun fetchSessions(scope: SessionScope, key: String?, page: Int): ConversationThreadPage =
        loadSessions(RemoteSessionQuery(scope = scope, sort = sortFlow.value, offset = page * 20, logicalProjectKey = key))

    /**
     * PipelineContinuation's stage 7 (ListRefreshTask): [scope] becomes the list's scope and its page [page] is loaded
     * into the list (the first page replaces it, a later one is appended) while the scope is still shown.
     */
    suspend fun applySessionScope(scope: SessionScope, page: Int) {
        selectScope(scope)
        val loaded = fetchSessions(scope, null, page)
        if (scope != scopeFlow.value) return
        submitThreads(if (page == 0) loaded.threads else (threads.value + loaded.threads).distinctBy { it.id })
        listPaging.value = ListPaging(loaded.nextOffset, loaded.hasMore)
    }

    /** The last page of each scope's list, shown at once when the scope loads again. */
    private val threadCache = HashMap<SessionScope, CachedTaskThreadList>()

    /**
     * Loads [scope]'s first page into the list (the list's scope when null): the scope's cached
     * rows show at once, and the loaded page replaces them and is cached in turn.
     */
    suspend fun loadThreads(scope: SessionScope?): Boolean {
        val target = scope ?: scopeFlow.value
        val cached = threadCache[target]
        if (cached != null && target == scopeFlow.value && threads.value.isEmpty()) submitThreads(cached.threads)
        // Before this run has a page of the scope, the account's cached rows of it show (the stored list of a past run).
        if (cached == null && target == scopeFlow.value && threads.value.isEmpty()) {
            sessionApi?.loadCachedThreads(target)?.let { if (threads.value.isEmpty()) submitThreads(it) }
        }
        val loaded = refreshSession(target, "threads")
        if (loaded) threadCache[target] = CachedTaskThreadList(threads.value, System.currentTimeMillis())
        return loaded
    }

    /** Makes [scope] the list's scope (when given) and loads its first page, timed in the log. */
    suspend fun loadPage(scope: SessionScope?): Boolean {
        val startedAt = System.currentTimeMillis()
        if (scope != null) selectScope(scope)
        val loaded = loadPage(reset = true)
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_page elapsed_ms=${System.currentTimeMillis() - startedAt}")
        return loaded
    }

    /**
     * Loads the first page of [scope] (the list's scope when null) into the list, once more after a
     * failure; [startedAt] (ms) times the load in the log.
     */
    suspend fun loadWindow(scope: SessionScope?, startedAt: Long): Boolean {
        val target = scope ?: scopeFlow.value
        var attempt = 0
        while (true) {
            try {
                val loaded = refreshSession(target, "window")
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_window attempt=$attempt elapsed_ms=${System.currentTimeMillis() - startedAt}")
                return loaded
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                if (++attempt > 1) throw error
            }
        }
    }

    /** Read-only view of the drafts. */
    class DraftStore(val drafts: StateFlow<Map<String, ComposerDraft>>)

    companion object {
        /**
         * Runs [block] in [viewModel]'s scope (what ActionLambda2 kind 6 calls to start the voice
         * conversation rename; written from that one caller, a guess from its name and shape).
         */
        @JvmStatic
        fun launchTask(viewModel: ChatViewModel, block: suspend () -> Any?): Job = viewModel.viewModelScope.launch { block() }

        /** A scope as the list's log lines name it: the scope part of its stored home selection. */
        @JvmStatic
        fun scopeLabel(scope: SessionScope): String =
            SessionListPreferences.encodeHomeSelection(SessionListSelection(scope, SessionSort.DATE)).substringBefore('|')

        // ---- The voice rows RefreshCacheUpdater rewrites ----

        /**
         * [inputList] after [except] changed: its row takes the changed conversation's place, or leaves the list when
         * the conversation is archived or [isOtherCollapsed] (its rows are hidden).
         */
        @JvmStatic
        fun filterVoiceConversations(
            inputList: List<VoiceHistoryConversation>,
            except: VoiceHistoryConversation,
            isOtherCollapsed: Boolean,
        ): List<VoiceHistoryConversation> =
            if (isOtherCollapsed || except.isArchived) inputList.filterNot { it.id == except.id }
            else inputList.map { if (it.id == except.id) except else it }

        /** Shared sequence for ids the view model hands out; the screens read it to load this class first. */
        @JvmField
        val idSequence = AtomicLong()

        /**
         * Makes [scope] the list's scope and loads its first page; a cache-only [request] keeps the
         * rows already listed. [requestedAt] (ms) times the load in the log.
         */
        @JvmStatic
        suspend fun loadState(viewModel: ChatViewModel, scope: SessionScope, request: LoadRequest, requestedAt: Long): Boolean {
            if (request.cacheOnly && viewModel.listedThreads.value.isNotEmpty()) return false
            viewModel.selectScope(scope)
            val loaded = viewModel.loadPage(reset = true)
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_load cache_only=${request.cacheOnly} elapsed_ms=${System.currentTimeMillis() - requestedAt}")
            return loaded
        }

        /**
         * Sends [request]'s message as a new task: its callbacks hear the start and the outcome,
         * the task joins the list while [scope] is the list's scope, and [select] selects it.
         */
        @JvmStatic
        @JvmName("runSend")
        internal suspend fun runSend(viewModel: ChatViewModel, scope: SessionScope, request: SendRequest, select: Boolean): ConversationThread? {
            val api = viewModel.sessionApi ?: return null
            request.onStarted?.invoke()
            return try {
                val thread = api.createConversation(request.message, null)
                if (scope == viewModel.scopeFlow.value) viewModel.submitThreads(listOf(thread) + viewModel.threads.value.filterNot { it.id == thread.id })
                if (select) viewModel.select(thread.id)
                request.onSuccess?.invoke()
                thread
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                request.onError?.invoke()
                null
            }
        }

        /**
         * Loads the first page of the sessions of [key]'s project in [scope] for [viewModel], asked at [timestamp]; true
         * when it loaded (BatchLaunchJob clears its all-succeeded flag on the first false).
         */
        @JvmStatic
        suspend fun refreshTasks(viewModel: ChatViewModel, scope: SessionScope, key: LogicalKey, timestamp: Long): Boolean {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_project_refresh key=${key.opaqueKey} age_ms=${System.currentTimeMillis() - timestamp}")
            return try {
                mergeFirstPage(viewModel, scope, viewModel.fetchSessions(scope, key.opaqueKey, 0))
                true
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                AppLogger.warn("Alnevio.State", "task_list_project_refresh_failed key=${key.opaqueKey}", error)
                false
            }
        }

        // ---- The suspend call CaptureContinuation re-enters ----

        /**
         * Captures the first page of [scope] (the list's scope when null) for [viewModel], trying once more after a
         * failure; [reason] and [startedAt] (ms) go into the log line. (Guess from the frame's saved locals: the view
         * model, the scope, the result, the start time and a retry count; no body anywhere.)
         */
        @JvmStatic
        suspend fun runCapture(viewModel: ChatViewModel, scope: SessionScope?, reason: String?, startedAt: Long): CaptureResult {
            val target = scope ?: viewModel.scopeFlow.value
            var retryCount = 0
            while (true) {
                try {
                    val page = viewModel.loadSession(target)
                    val elapsed = System.currentTimeMillis() - startedAt
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_capture reason=$reason attempts=${retryCount + 1} elapsed_ms=$elapsed")
                    return CaptureResult(page, retryCount + 1, elapsed)
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    if (++retryCount > 1) throw error
                }
            }
        }

        /** The first page of [scope]'s sessions for [viewModel]. */
        @JvmStatic
        suspend fun fetchResult(viewModel: ChatViewModel, scope: SessionScope): ConversationThreadPage = viewModel.loadSession(scope)

        /**
         * Loads [section]'s first page of [scope] into the grouped list (status sort); [refresh]
         * keeps the rows shown while it loads, else the section shows as loading.
         */
        @JvmStatic
        suspend fun load(viewModel: ChatViewModel, scope: SessionScope, section: SessionItem, refresh: Boolean): Any? {
            if (!refresh) viewModel.updateSection(section, "load_started") { it.copy(loading = true, error = null) }
            try {
                val page = viewModel.loadSessions(RemoteSessionQuery(scope = scope, sort = SessionSort.DATE, statuses = section.statuses))
                if (viewModel.scopeFlow.value != scope) return Unit
                val threads = viewModel.applyFilters(page.threads.filterNot { it.hasLocalWeb || it.isArchived }, scope, section)
                viewModel.updateSection(section, "load_result") {
                    it.copy(
                        threads = threads,
                        pagination = SessionSectionPagination(page.nextOffset, page.hasMore, threads.size, threads.size, threads.size),
                        loading = false,
                        error = null,
                    )
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                val message = ErrorMapper.buildErrorDisplay(error, viewModel.errorSource)
                viewModel.updateSection(section, "load_failed") { it.copy(loading = false, error = message) }
            }
            return Unit
        }

        // The list-state builders StateTransform calls.

        /** The grouped list with [mapper] applied to every thread of every section (StateTransform kind 1). */
        @JvmStatic
        fun R0(state: GroupedListState<*>, mapper: (Any?) -> Any?): GroupedListState<Any?> =
            GroupedListState(
                scope = state.scope,
                sections = state.sections.map { section ->
                    GroupedListSection(
                        section = section.section,
                        threads = section.threads.map(mapper),
                        pagination = section.pagination,
                        loading = section.loading,
                        loadingMore = section.loadingMore,
                        error = section.error,
                    )
                },
                isInitialLoading = state.isInitialLoading,
                error = state.error,
                cacheProbePending = state.cacheProbePending,
                confirmedEmpty = state.confirmedEmpty,
            )

        /** The project list with [mapper] applied to every thread of each project section (StateTransform kind 2). */
        @JvmStatic
        fun U0(state: ProjectListState, mapper: (Any?) -> Any?): ProjectListState =
            state.copy(
                sections = state.sections.map { section ->
                    if (section is ProjectSectionState) {
                        section.copy(threads = section.threads.map { mapper(it) as ConversationThread })
                    } else {
                        section
                    }
                },
            )

        /** The pinned list with [transform] applied to every pinned thread (StateTransform's other kinds). */
        @JvmStatic
        fun T0(state: PinnedListState, transform: (ConversationThread) -> Any?): PinnedListState =
            state.copy(threads = state.threads.map { transform(it) as ConversationThread })

        /** The page's rows replace the listed copies and new ones join while [scope] is still the list's. */
        private fun mergeFirstPage(viewModel: ChatViewModel, scope: SessionScope, page: ConversationThreadPage) {
            if (scope != viewModel.scopeFlow.value) return
            val fresh = page.threads.associateBy { it.id }
            val kept = viewModel.threads.value.map { fresh[it.id] ?: it }
            val keptIds = kept.mapTo(HashSet()) { it.id }
            viewModel.submitThreads(kept + page.threads.filterNot { it.id in keptIds })
        }

        /**
         * Reloads the first page of [target]'s project in [scope] once the list is back online (one
         * per project, AttachmentBatchJob waits on them in turn): the page's rows replace the listed
         * copies and new ones join while [scope] is still the list's. True when the page came back;
         * false when it failed. [requestedAt] (ms) times the reload in the log.
         */
        @JvmStatic
        suspend fun reconnect(viewModel: ChatViewModel, scope: SessionScope, target: ReconnectTarget, requestedAt: Long): Boolean =
            try {
                mergeFirstPage(viewModel, scope, viewModel.fetchSessions(scope, target.projectName, 0))
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_project_reconnect key=${target.projectName} age_ms=${System.currentTimeMillis() - requestedAt}")
                true
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                false
            }
    }

    // Members the Q–Z files call.

    /** Makes [scope] the list's scope (SessionStateSync moves an untouched initial scope on). */
    fun updateSessionScope(scope: SessionScope) = selectScope(scope)

    // What the archive pager's page load calls.

    /** One page of the session list for [query]. */
    suspend fun loadSessionPage(query: RemoteSessionQuery): ConversationThreadPage = loadSessions(query)

    /** A remote row the archive pager keeps: an archived thread that is not a local web session. */
    fun isEligible(thread: ConversationThread): Boolean = thread.isArchived && !thread.hasLocalWeb

    /**
     * Reloads the first page of [scope]'s sessions (the rows the list sums up) while it is the
     * list's scope; [userInitiated] marks a refresh asked for by hand in the log. The caller runs
     * it through the refresh coordinator.
     */
    suspend fun refreshWorkspaceSummaries(scope: SessionScope, userInitiated: Boolean): Boolean =
        refreshSession(scope, if (userInitiated) "workspace_summaries_user" else "workspace_summaries")

    // The grouped list's loads that RequestRunner runs by step.

    /**
     * Shows [scope]'s grouped list (status sort) with one section per [HomeSessionFilter]: the
     * sections already listed for [scope] stay, a new scope starts with empty ones.
     */
    private fun startGroups(scope: SessionScope) {
        groupedState.update { state ->
            if (state.scope == scope && state.sections.isNotEmpty()) state
            else GroupedListState(scope, HomeSessionFilter.entries.map { GroupedListSection<ConversationThread>(it) }, isInitialLoading = true)
        }
    }

    /** Loads each section of [scope]'s grouped list from its first page, each shown as loading; [origin] names the trigger in the log. */
    suspend fun loadGroups(scope: SessionScope, origin: String) {
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_grouped_load origin=$origin")
        startGroups(scope)
        for (section in HomeSessionFilter.entries) load(this, scope, section, refresh = false)
        groupedState.update { it.copy(isInitialLoading = false) }
    }

    /**
     * Loads [scope]'s grouped list section by section, [pageSize] rows of each at a time: a section
     * that already holds rows gets its next page, an empty one its first.
     */
    suspend fun loadGroupsPaged(scope: SessionScope, origin: String, pageSize: Int) {
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_grouped_page origin=$origin page_size=$pageSize")
        startGroups(scope)
        for (section in HomeSessionFilter.entries) {
            val current = groupedState.value.sections.firstOrNull { it.section == section } ?: continue
            if (current.threads.isNotEmpty() && !current.hasMore) continue
            val offset = current.pagination?.nextOffset ?: 0
            updateSection(section, "page_started") { it.copy(loadingMore = it.threads.isNotEmpty(), loading = it.threads.isEmpty(), error = null) }
            try {
                val page = loadSessions(RemoteSessionQuery(scope = scope, sort = SessionSort.DATE, offset = offset, limit = pageSize, statuses = section.statuses))
                if (scopeFlow.value != scope) return
                val rows = applyFilters(page.threads.filterNot { it.hasLocalWeb || it.isArchived }, scope, section)
                updateSection(section, "page_result") {
                    val threads = (it.threads + rows).distinctBy { thread -> thread.id }
                    it.copy(
                        threads = threads,
                        pagination = SessionSectionPagination(page.nextOffset, page.hasMore, threads.size, threads.size, threads.size),
                        loading = false,
                        loadingMore = false,
                    )
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                val message = ErrorMapper.buildErrorDisplay(error, errorSource)
                updateSection(section, "page_failed") { it.copy(loading = false, loadingMore = false, error = message) }
            }
        }
        groupedState.update { it.copy(isInitialLoading = false) }
    }

    /**
     * Brings [scope]'s grouped list up to date from the server, keeping its rows shown while the
     * sections reload; unless [force], only while [scope] is the list's scope.
     */
    suspend fun refreshOnline(scope: SessionScope, force: Boolean): Boolean {
        if (!force && scope != scopeFlow.value) return false
        startGroups(scope)
        for (section in HomeSessionFilter.entries) load(this, scope, section, refresh = true)
        groupedState.update { it.copy(isInitialLoading = false) }
        return true
    }

    // The new-task target catalog (app.ui3.CatalogTargetHandler kind 0).

    private val targetCatalogs = MutableStateFlow<Map<String, Pair<List<*>, Boolean>>>(emptyMap())

    /** Per new-task draft id: the target candidates its picker offers, and whether picking among them is enabled. */
    val targetCatalog: StateFlow<Map<String, Pair<List<*>, Boolean>>> = targetCatalogs.asStateFlow()

    /** Stores the target candidates of the draft [draftId] and whether the picker is enabled. */
    fun setCatalog(draftId: String, candidates: List<*>, enabled: Boolean) {
        targetCatalogs.update { it + (draftId to (candidates to enabled)) }
    }

    /** The key the detail pane shows [thread] under (app.ui3.ThreadDetailNavCallback): its id, as drafts and selection key threads. */
    fun detailKeyFor(thread: ConversationThread): String = thread.id

    /** A listed thread's detail is being opened: it becomes the shown one and no longer waits as asked for. */
    fun onThreadOpened(sessionId: String) {
        pendingDetailIds.remove(sessionId)
        select(sessionId)
    }

    // What app/chat's frames call on the home view model.

    /** The account's devices (graph key 130); once set, each device saved there reaches the listed threads (collectTasks). */
    var remoteDeviceRepository: app.session2.RemoteDeviceRepository? = null
        set(value) {
            field = value
            if (value != null) viewModelScope.launch { collectTasks(value, this@ChatViewModel) }
        }

    /** A saved device's name and icon on the listed threads that run on it. */
    fun applyDeviceUpdate(device: com.alnevio.mobile.domain.entities.RemoteDevice) {
        threads.update { list ->
            list.map { if (it.remoteDeviceID == device.id) it.copy(deviceName = device.displayName, deviceSymbol = device.effectiveIcon) else it }
        }
    }

    /**
     * Deletes [thread] on the service through a detail controller of its own (DeleteTaskCoroutine,
     * its failure in the app's strings); the thread leaves the list once it is gone.
     */
    fun deleteThread(thread: ConversationThread) {
        val api = sessionApi ?: return
        ConversationViewModel(thread, api, errorSource).deleteTask(thread) { id -> removeThread(id) }
    }

    // The environment catalog's loader (graph key 117) feeds the picker's environments (the catalog is
    // [environmentRepository], the name TaskListLoader reads it by).
    /**
     * The catalog's environments (null while none is cached) and whether it is refreshing them: the environment list's
     * state (the catalog holds cloud environments only, so the picker's full list is not theirs).
     */
    fun onEnvironmentCatalogChanged(environments: List<RemoteEnvironment>?, refreshing: Boolean?) {
        if (environments != null) taskListState.value = app.diagnostics.LoadedState(environments)
    }

    /** Follows the signed-in account's legacy-upgrade acknowledgement (StateUpdateCoroutine); the graph starts it. */
    fun watchLegacyUpgrade(authManager: app.auth3.AuthSessionManager, context: android.content.Context) {
        val preferences = legacyDeviceUpgradePreferences(context)
        eventSink = app.core.EventTransformer(preferences)
        authSessionManager = authManager
        viewModelScope.launch { StateUpdateCoroutine(authManager, this@ChatViewModel, preferences).run() }
    }

    /** Where the account's legacy-upgrade acknowledgement is stored (removeStoredKey); set with [watchLegacyUpgrade]. */
    @JvmField
    var eventSink: app.core.EventTransformer? = null

    // The account's device directory (RemoteDeviceLoader2): the cached one first, then a refresh from the service.

    /** Raised by each directory load; a load whose generation is no longer current drops its result. */
    @Volatile
    var directoryGeneration: Int = 0

    /** The device directory last loaded, or null before any. */
    val remoteDirectory = MutableStateFlow<com.alnevio.mobile.domain.entities.RemoteDeviceDirectory?>(null)

    /** The devices of [remoteDirectory]. */
    val remoteDevices = MutableStateFlow<List<com.alnevio.mobile.domain.entities.RemoteDevice>>(emptyList())

    /** Where the directory is cached and fetched: the account's devices (graph key 130). */
    val directoryCache: app.session2.RemoteDeviceRepository? get() = remoteDeviceRepository

    /** The directory's refresh from the service, one run at a time; null until the devices are set. */
    val directoryRefresh: DebouncedJobRunner? by lazy {
        val repository = remoteDeviceRepository ?: return@lazy null
        DebouncedJobRunner(
            viewModelScope,
            { repository.fetchDirectory() },
            { directory ->
                if (directory is com.alnevio.mobile.domain.entities.RemoteDeviceDirectory) {
                    remoteDirectory.value = directory
                    remoteDevices.value = directory.devices
                }
            },
            { error -> AppLogger.log(LogLevel.INFO, "Alnevio.State", "remote_directory_refresh_failed error_type=${error.javaClass.simpleName}") },
            {},
        )
    }

    /** Loads the device directory: a newer call supersedes an older one's cached result and refresh. */
    fun loadRemoteDirectory() {
        directoryGeneration++
        viewModelScope.launch { RemoteDeviceLoader2(this@ChatViewModel).invoke(this) }
    }

    // The voice archive's list (VoiceArchivePageLoader): its first page of archived voice conversations.

    /** The archived voice conversations' list state. */
    val voiceHistoryState = MutableStateFlow(VoiceHistoryListState())

    /** Raised by each first-page load; a load of an older generation drops its result. */
    @Volatile
    var voiceArchiveGeneration: Int = 0

    /** Loads the voice archive's first page, which replaces the list. */
    fun loadVoiceArchive() {
        val generation = ++voiceArchiveGeneration
        voiceHistoryState.update { it.copy(isInitialLoading = true, error = null) }
        viewModelScope.launch { VoiceArchivePageLoader(this@ChatViewModel, generation).load() }
    }

    /**
     * Loads [scope]'s first page as [loadThreads] does, for FetchJob (modes 0 "auto" and 1 "cache"): with
     * [showCached] the scope's cached rows show first; a load that outlasts [timeoutMs] counts as failed.
     */
    suspend fun loadThreads(scope: SessionScope, origin: String, showCached: Boolean, timeoutMs: Long): Boolean {
        if (showCached && scope == scopeFlow.value) threadCache[scope]?.let { submitThreads(it.threads) }
        val loaded = kotlinx.coroutines.withTimeoutOrNull(timeoutMs) { loadThreads(scope) } ?: false
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_threads origin=$origin loaded=$loaded")
        return loaded
    }

    // The list's event-stream connection, as ReconnectWorker starts it.

    /** Set once the list's connection was started; a second start is skipped. */
    @JvmField
    var connected: Boolean = false

    /** Starts the list's connection: the first page reloads as an event-stream refresh (refreshConnectionState). */
    fun connect() {
        connected = true
        viewModelScope.launch { refreshConnectionState(true) }
    }
    // ---- CoordinatedLoad's fields (guesses from the names) ----

    /** The automation rename target load's error; the first one is kept until it is shown. */
    val errorFlow: MutableStateFlow<ErrorMessage?> = MutableStateFlow(null)

    /** The string lookup the error builders read ([errorSource]). */
    val context: (Int) -> String get() = errorSource

    /** True while the automation rename target loads. */
    var loading: Boolean = false
    // ---- Members the L-Z chat files call ----

    /** Runs [updater] (the grouped list's section filter) with whether a session is open; SessionStartCoroutine calls it. */
    internal suspend fun runAuthenticated(withOpenSession: Boolean, updater: AuthStateUpdater) = updater(withOpenSession)

    /** The environment-grouped session list; RefreshScopeEffect reloads it with its filter. */
    val filterCoordinator = SessionGroupsFilter { query -> sessionRepository?.fetchSessionGroups(query, "") }

    /** The project list's state, under the name ListLoadEffect reads it. */
    val listUiState: MutableStateFlow<ProjectListState> get() = projectListState

    /** The list's scope, under the name ListLoadEffect reads it. */
    val selectedScope: StateFlow<SessionScope> get() = scopeFlow

    /** Makes [scope] the list's scope and loads its project list's first page; true when it landed. */
    suspend fun loadScope(scope: SessionScope): Boolean {
        selectScope(scope)
        // The scope's pinned list loads beside it (PinnedTaskSync); a newer load or scope drops its result.
        viewModelScope.launch { refreshPinnedThreads(scope, false) }
        return refreshProjectList(projectListState.value, scope)
    }

    // The pin of SetPinnedCoroutine (setPinned), which the list's pin action runs ([setThreadPinned]).

    /** The list's scope, under the name setPinned reads it. */
    val sessionScope: StateFlow<SessionScope> get() = scopeFlow

    /** The last pin failure, as the list's error shows it. */
    val pendingError: MutableState<ErrorMessage?> = mutableStateOf(null)

    /** The threads whose pin is being set (their rows show busy): the list's busy ids. */
    val pinningThreadIds: MutableStateFlow<Set<String>> get() = busyTaskIds

    /** The newest pin request of each thread; an older one's answer is dropped. */
    val pendingPins: MutableMap<String, PinRequest> = HashMap()

    /** How many pins were asked for. */
    var pinRequestCount: Int = 0

    /** The threads pinned here, by id (the list's favourites). */
    val pinnedStore = PinnedThreadIds(favoriteIds)

    /** Shows [thread] in the list in place of the listed thread of its id. */
    fun updateThread(thread: ConversationThread) = replaceThread(thread)

    /** Shows [thread] in the list in place of the listed thread of [id]. */
    fun replaceThread(id: String, thread: ConversationThread) {
        submitThreads(threads.value.map { if (it.id == id) thread else it })
    }

    /** Reloads the list's first page of [scope] after a pin; [force] reloads even a list that already holds the thread. */
    suspend fun refreshThreads(scope: SessionScope, force: Boolean): Boolean =
        refreshSession(scope, if (force) "pin_forced" else "pin")

    /**
     * Loads the project list's first page of [scope] again (ListRefresher, through ResumableSyncJob kind 18): the
     * logical project groups from [cacheAdapter], at least as many as [state] lists, become its sections while
     * [scope] is still the list's scope; true when they landed.
     */
    suspend fun refreshProjectList(state: ProjectListState, scope: SessionScope): Boolean {
        val query = app.model.LogicalProjectGroupsQuery(scope, 0, maxOf(state.sections.size, 20), usesDeviceGrouping = state.usesDeviceGrouping)
        val page = cacheAdapter.filterSections(query) ?: return false
        if (scope != scopeFlow.value) return false
        projectListState.value = state.copy(
            scope = scope,
            sections = page.groups.map { group ->
                ProjectSectionState(LogicalKey(group.key, group.kind, group.displayName, null), group.presentation, group.sessions, hasMore = group.hasMore)
            },
            hasMoreProjects = page.hasMore,
            nextProjectOffset = page.nextOffset,
            isInitialLoading = false,
            hasLoadedInitial = true,
            error = null,
            usesDeviceGrouping = page.usesDeviceGrouping,
        )
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_project_list_refresh groups=${page.groups.size} has_more=${page.hasMore}")
        return true
    }
    // ---- Members the L-Z chat files call ----

    /** The device directory's sync state that a resume resets (ResumeSyncJob); set with the device graph, else null. */
    var syncController: DirectorySyncState? = null

    /** The list's scope as a hydration reads it when it finishes (runThreadHydrationJob). */
    val currentScope: MutableStateFlow<SessionScope> get() = scopeFlow

    /** The running hydration of each thread id; a newer one for the same id replaces the entry (runThreadHydrationJob). */
    internal val hydrationJobs: MutableMap<String, SystemThreadHydration> = HashMap()

    /**
     * Fetches the full record of a thread the list learnt of only by id ([threadId], its [title] when known) and
     * refreshes the list that should show it; a newer call for the same id cancels and replaces the older one.
     */
    fun hydrateThread(threadId: String, title: String?, sessionStatus: String?) {
        hydrationJobs.remove(threadId)?.job?.cancel()
        val job = viewModelScope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) { runThreadHydrationJob(threadId, title) }
        hydrationJobs[threadId] = SystemThreadHydration(job, sessionStatus)
        job.start()
    }

    /** [thread] with its status normalized, as a fetched record enters the list. */
    fun withNormalizedStatus(thread: ConversationThread): ConversationThread = thread.withNormalizedStatus()

    /** The archived flag each hydrated thread last had; an archived one leaves the home list. */
    val archivedStates: MutableMap<String, Boolean> = HashMap()

    fun updateArchivedState(threadId: String, archived: Boolean) {
        archivedStates[threadId] = archived
        if (archived) removeThread(threadId)
    }

    /** Whether [thread] is one the mobile list shows at all. */
    fun isThreadVisible(thread: ConversationThread): Boolean = thread.mobileVisible

    /** Whether the list shows only threads whose device is connected (false: all). */
    val requireConnected = MutableStateFlow(false)

    /** The pinned threads of the list's scope: the pinned load's ([PinnedTaskSync]) once it has run for that scope. */
    val pinnedListState: StateFlow<SessionListState> get() = MutableStateFlow(SessionListState(pinnedThreadsOf(threads.value)))

    /**
     * The pinned section over [listed]: its pinned rows, then the threads the pinned load ([pinned]) found for the
     * list's scope that [listed] does not hold (pinned ones past its pages).
     */
    fun pinnedThreadsOf(listed: List<ConversationThread>, pinned: PinnedTaskListState = pinnedTaskState.value): List<ConversationThread> {
        val listedIds = listed.mapTo(HashSet()) { it.id }
        return listed.filter { it.isPinned } + pinned.takeIf { it.scope == scopeFlow.value }?.pinnedTaskThreads.orEmpty()
            .filter { thread -> thread.id !in listedIds }
    }

    /**
     * Loads [scope]'s pinned task list ([PinnedTaskSync]: the cached projection while none shows, then every page);
     * [force] marks it as needing a refresh. True once the load completed (its flags cleared).
     */
    suspend fun refreshPinnedThreads(scope: SessionScope, force: Boolean): Boolean {
        if (force) pinnedNeedsRefresh = true
        pinnedLoadPending = true
        val sync = PinnedTaskSync(this, scope, ++pinnedSessionRequestId)
        kotlinx.coroutines.coroutineScope { with(sync) { run() } }
        return !pinnedLoadPending
    }

    // ---- What the pinned load (PinnedTaskSync) reads and writes ----

    /** The pinned task list as the pinned load publishes it. */
    val pinnedTaskState = MutableStateFlow(PinnedTaskListState(SessionScope.None, emptyList(), emptyList(), emptyList()))

    /** Whether the cached pinned projection asks for archived rows (nothing sets it yet: the list's own flag is the screen's). */
    val showArchivedState = MutableStateFlow(false)

    /** Raised by each pinned load; an older load's result is dropped. */
    @Volatile
    var pinnedSessionRequestId: Long = 0L

    /** The list's scope as the pinned load checks it. */
    val sessionScopeState: StateFlow<SessionScope> get() = scopeFlow

    /** The pinned list wants a reload; cleared once a load completes. */
    var pinnedNeedsRefresh: Boolean = false

    /** A pinned load is under way or failed; cleared once a load completes. */
    var pinnedLoadPending: Boolean = false

    /** The account's conversation api (the list's session api, set by the graph). */
    val accountApi: app.account.AccountApi get() = checkNotNull(sessionApi) { "No session api" }

    /** Names each thread's workspace after the account's environments. */
    val lastUserMessageStore: app.model.WorkspaceNameMapper get() = app.model.WorkspaceNameMapper(environmentList.value)

    /** The project list with [mapper]'s workspace name on every thread (ActionDispatcher6 id 12). */
    fun applyWorkspaceMapping(state: ProjectListState, mapper: app.model.WorkspaceNameMapper): ProjectListState =
        U0(state) { mapper.applyWorkspaceName(it as ConversationThread) }

    /** One page of the task list for [query], from the list's page source. */
    suspend fun fetchTaskListPage(query: RemoteSessionQuery): ConversationThreadPage = loadSessions(query)

    /** Logs the pinned list just published for [scope] as that scope's projection from [source]. */
    fun persistCompactSessionProjections(scope: SessionScope, source: app.telemetry.DataSource) {
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_pinned_projection scope=${scopeLabel(scope)} source=${source.name.lowercase()} tasks=${pinnedTaskState.value.pinnedTaskThreads.size}")
    }

    // The list's collectors (SessionActionHandler kinds 0 and 4).

    /** A refresh asked for from outside the list: the list's debounced refresh runs. */
    fun onRefreshRequested() = listRefreshCoordinator.scheduleDebounced("refresh_requested")

    /** The remote flag the list was last told of; null until one comes. */
    val remoteFlagState = MutableStateFlow<RemoteFlag?>(null)

    /** A completed pinned load: the listed rows of its threads take their loaded copies. */
    fun onPinnedTaskListLoaded(state: PinnedTaskListState) {
        val loaded = state.pinnedTaskThreads.associateBy { it.id }
        if (threads.value.any { it.id in loaded }) submitThreads(threads.value.map { loaded[it.id] ?: it })
    }

    /** The date-sorted list as the home list holds it. */
    val dateListState: StateFlow<SessionListState> get() = MutableStateFlow(SessionListState(threads.value))

    /** The status-sorted list: the grouped sections. */
    val statusListState: StateFlow<GroupedListState<ConversationThread>> get() = groupedState

    // The home list's voice history (loadVoiceHistoryPage0 and VoiceHistoryLoader): its first page, then more.

    /** The voice conversations of the home list, paged. */
    val voiceListState = MutableStateFlow(VoiceHistoryListState())

    /** The same list state, as the next-page load (VoiceHistoryLoader) reads and writes it. */
    val stateFlow: MutableStateFlow<VoiceHistoryListState> get() = voiceListState

    /** Raised by each first-page load; a load of an older index drops its result. */
    @Volatile
    var voiceHistoryPageIndex: Int = 0

    /** Raised by each page load (first or next); a load of an older token drops its result. */
    @Volatile
    var currentRequestToken: Int = 0

    /** Where the voice history pages come from ([voiceHistoryRepository]). */
    val voiceHistoryLoader: RemoteVoiceConversationRepository? get() = voiceHistoryRepository

    /** Where the voice history's first page is cached between launches (the voice row cache, graph key of [voiceRowCache]). */
    val cacheRepository: app.voice3.VoiceRowCache get() = checkNotNull(voiceRowCache) { "No voice row cache" }

    /** The string lookup a failed page's error message is worded with. */
    val appContext: (Int) -> String get() = errorSource

    /** The error reporter a failed first page's message is built with (the app's strings). */
    val errorReporter: (Int) -> String get() = errorSource

    /** The conversations a page brings, as the list shows them: archived ones stay out. */
    fun prepareConversations(conversations: List<VoiceHistoryConversation>): List<VoiceHistoryConversation> =
        conversations.filterNot { it.isArchived }

    /**
     * Loads the voice history's first page ([preserveCurrentList] keeps the rows shown while it loads, else the cached
     * page shows first); [source] goes to the log.
     */
    fun loadVoiceHistory(preserveCurrentList: Boolean, source: String) {
        val index = ++voiceHistoryPageIndex
        currentRequestToken++
        if (!preserveCurrentList) voiceListState.update { it.copy(isInitialLoading = true, error = null) }
        viewModelScope.launch { loadVoiceHistoryPage0(preserveCurrentList, index, source) }
    }

    /** Loads the voice history's next page after the rows it holds; one load at a time. */
    fun loadMoreVoiceHistory() {
        val state = voiceListState.value
        if (!state.hasMore || state.isLoadingNext) return
        val token = ++currentRequestToken
        voiceListState.value = state.copy(isLoadingNext = true, error = null)
        viewModelScope.launch { VoiceHistoryLoader(this@ChatViewModel, state.nextOffset, token).loadNext() }
    }

    // The sessions store that RefreshSuspendLambda (`repository`) and StateCollectJob
    // (`sessionStore`) collect. Guess from the names: its state is the listed threads.
    val repository: SessionListStore get() = SessionListStore(listedThreads, sessionApi)
    val sessionStore: SessionListStore get() = repository

    // The two load flags the ResetAction (kind 3) clears when its effect leaves,
    // the pending one only while the load is marked (no other file names them).
    @JvmField var loadingFlag: Boolean = false
    @JvmField var loadingPending: Boolean = false
}

/** The sessions list's store as its collectors read it: [state] is the listed threads. */
class SessionListStore(val state: StateFlow<List<ConversationThread>>, private val api: AccountApi? = null) {
    /** Renames [task] at the session service (updateTaskTitle); the service's copy of the renamed thread. */
    suspend fun submitRename(task: ConversationThread, title: String): ConversationThread =
        checkNotNull(api) { "No session service" }.renameSession(task.id, title)
}

/**
 * The sessions store's collector (R8-merged, one class a kind): kinds 5 (RefreshSuspendLambda) and 6
 * (StateCollectJob's `ConnectAction`) hand each list the store publishes to [viewModel], which keeps the archive list
 * and the archive/restore events in step with it (a guess: no frame shows the kinds' bodies).
 */
internal class SessionsStateCollector(private val viewModel: ChatViewModel, private val kind: Int) :
    kotlinx.coroutines.flow.FlowCollector<List<ConversationThread>> {
    override suspend fun emit(value: List<ConversationThread>) {
        when (kind) {
            5, 6 -> viewModel.submitThreads(value)
        }
    }
}

/** StateCollectJob's name for the sessions store's collector. */
internal typealias ConnectAction = SessionsStateCollector

/** The home section a thread is listed in by its phase. */
internal fun sectionOf(thread: ConversationThread): HomeSessionFilter = when (thread.phase) {
    SessionStatus.WAITING_FOR_APPROVAL -> HomeSessionFilter.ACTION_REQUIRED
    SessionStatus.RUNNING -> HomeSessionFilter.IN_PROGRESS
    else -> HomeSessionFilter.IDLE
}

/** A page of voice conversations: the rows shown and whether the server has more. */
data class VoiceHistorySnapshot(val visible: List<VoiceHistoryConversation>, val hasMore: Boolean)

/** The voice conversations' page size on the archive. */
const val VOICE_PAGE_SIZE = 20

/** A voice conversation's name: its title, or its id while it has none. */
val VoiceHistoryConversation.name: String
    get() = title?.takeIf { it.isNotBlank() } ?: id

/** Whether the list is ordered by name (any order other than by date). */
val RemoteSessionQuery.sorted: Boolean
    get() = sort != SessionSort.DATE

/** The voice history's scopes: every voice conversation, or the archived ones only. */
enum class VoiceHistoryScope : SessionScope { ALL, ARCHIVED }


/**
 * The device directory's sync state: the lock its updates take, the generation a resume raises so
 * older loads drop their result, the directory last applied and the local catalog store that is invalidated with it.
 * Written from ResumeSyncJob, its one reader.
 */
class DirectorySyncState(val localStore: app.session2.CatalogLeaseManager?) {
    val lock = Any()
    var generation: Long = 0L
    val directoryState = java.util.concurrent.atomic.AtomicReference<app.model.ModelManagementDirectory?>(null)
}
/** The full record of [threadId] from the list's session api (runThreadHydrationJob). */
internal suspend fun AccountApi?.fetchThread(threadId: String): ConversationThread =
    checkNotNull(this) { "No session api" }.fetchConversationConfig(threadId)

/** The thread's archived flag in the call form a hydration reads it. */
internal fun ConversationThread.isArchived(): Boolean = isArchived


/** The voice history list's owner as its next-page load names it. */
typealias RuntimeSessionService = ChatViewModel

/** The page of voice conversations after the first [offset] (the home voice history's loads). */
internal suspend fun RemoteVoiceConversationRepository?.loadLatest(offset: Int): app.voice3.VoiceHistoryPage =
    checkNotNull(this) { "No voice conversation repository" }.fetchConversations(offset, VOICE_PAGE_SIZE)

/** The voice list's cached first page (window row 0, as UpsertVoiceListRows writes it), or null. */
internal suspend fun app.voice3.VoiceRowCache.loadVoiceHistoryCache(): app.voice3.CacheResult? =
    database.runOnActiveDao { dao -> app.voice3.LoadVoiceWindow(0, this, false, "voice_list").run(dao) }

/** Stores [page] as the voice list's cached first page. */
internal suspend fun app.voice3.VoiceRowCache.saveVoiceHistoryCache(page: app.voice3.VoiceHistoryPage) {
    database.runOnActiveDao { dao -> app.voice3.UpsertVoiceListRows(this, page).run(dao) }
}

/** A cached page's rows, in list order. */
internal val app.voice3.CacheResult.items: List<VoiceHistoryConversation> get() = conversations

/** Where the list goes on after a cached page: after its rows. */
internal val app.voice3.CacheResult.nextOffset: Int get() = conversations.size

/** The rows of a page as the list holds them: one per conversation id, the first kept. */
internal fun List<VoiceHistoryConversation>.toConversationSummaries(): List<VoiceHistoryConversation> = distinctBy { it.id }
