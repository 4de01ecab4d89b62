package app.automation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth3.AuthSessionManager
import app.campaign.CampaignEntryPoint
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.requests.RequestQueue
import app.session2.EnvironmentCatalog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The automation screen's view model: the task lists of each source, the open task with its runs,
 * the edited draft and the local operations journal, all in one [AutomationUiState].
 *
 * [baseVersion] changes when the screen is left, [revision] with each detail load: a result is
 * applied only while both still hold the values captured when its request started.
 */
class AutomationViewModel2(
    @JvmField val repository: AutomationSessionRepository,
    @JvmField val environments: EnvironmentCatalog,
    reconciler: dagger.Lazy<AutomationReconciler>,
    @JvmField val auth: AuthSessionManager,
    @JvmField val campaigns: dagger.Lazy<CampaignEntryPoint>,
) : ViewModel() {
    @JvmField internal val mutableState = MutableStateFlow(AutomationUiState())
    internal val stateFlow: StateFlow<AutomationUiState> = mutableState.asStateFlow()
    @JvmField val localSource = RequestQueue(reconciler)

    /** Set once the screen has started its first collection. */
    @JvmField var loading = false
    var initialized = false
    var firstLoad = false

    /** The screen's first load is over (firstLoad): later refreshes are not its first. */
    fun finishInitialLoad() {
        firstLoad = true
    }

    /** The entry target whose detail was asked for; null once the screen is back on the list. */
    var pendingHandle: AutomationDetailTarget? = null
    var detailJob: Job? = null
    var listJob: Job? = null
    @JvmField var baseVersion = 0L
    @JvmField var revision = 0L

    private val state: AutomationUiState get() = mutableState.value

    fun canUseAutomations(): Boolean = state.allowedSources.isNotEmpty()

    /** Cloud automations are offered only while the signed-in profile allows them. */
    fun syncCloudCapability() {
        mutableState.update { it.copy(allowsCloud = repository.hasPermission()) }
    }

    /** Loads the environments (devices) local automations run on; [hard] asks the network. */
    fun refreshAllSources(hard: Boolean) {
        val base = baseVersion
        mutableState.update { it.copy(environmentsLoading = true, environmentError = null) }
        viewModelScope.launch {
            try {
                val list = if (hard) environments.fetchAllEnvironments() else environments.getEnvironments()
                if (base != baseVersion) return@launch
                mutableState.update {
                    it.copy(environments = list, allowsLocal = list.isNotEmpty(), environmentsLoading = false)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (base != baseVersion) return@launch
                mutableState.update { it.copy(environmentsLoading = false, environmentError = errorMessage(e)) }
            }
        }
    }

    /** Reloads the first page of every allowed source; a [background] refresh shows no spinner. */
    fun refreshTasks(background: Boolean) {
        listJob?.cancel()
        val base = baseVersion
        val sources = state.allowedSources
        mutableState.update { it.copy(pullRefreshing = !background) }
        listJob = viewModelScope.launch {
            for (source in sources) loadSource(source, base)
            if (base == baseVersion) mutableState.update { it.copy(pullRefreshing = false) }
        }
    }

    /** Reloads one source from its first page. */
    fun refreshSource(source: AutomationSource2) {
        val base = baseVersion
        viewModelScope.launch { loadSource(source, base) }
    }

    private suspend fun loadSource(source: AutomationSource2, base: Long) {
        mutableState.update { it.copy(sources = it.sources + (source to it.sources.getValue(source).copy(loading = true, error = null))) }
        try {
            val page = repository.listAutomations(source, 0)
            if (base != baseVersion) return
            val loaded = AutomationSourceState(page.items, false, page.hasMore, page.items.size, null, true)
            mutableState.update { it.copy(sources = it.sources + (source to loaded)) }
            page.items.filter { it.promptText.isBlank() }.forEach(::fetchListPrompt)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (base != baseVersion) return
            val message = errorMessage(e)
            mutableState.update {
                it.copy(sources = it.sources + (source to it.sources.getValue(source).copy(loading = false, error = message)))
            }
        }
    }

    /** Opens [task]'s detail and loads it with its runs; [reset] drops what the last task showed. */
    fun loadTask(task: AutomationTask, reset: Boolean = true, background: Boolean = false) {
        detailJob?.cancel()
        val base = baseVersion
        val rev = ++revision
        mutableState.update {
            it.copy(
                screen = ViewMode.DETAIL,
                selected = task,
                detailLoading = !background,
                detailPullRefreshing = background,
                error = if (reset) null else it.error,
                runs = if (reset) emptyList() else it.runs,
                runsLoaded = if (reset) false else it.runsLoaded,
            )
        }
        detailJob = viewModelScope.launch {
            try {
                val fresh = repository.loadAutomation(AutomationLookup(task.source, task.automationId, false))
                if (base != baseVersion || rev != revision) return@launch
                mutableState.update {
                    replaceTask(it, fresh).copy(selected = fresh, detailLoading = false, detailPullRefreshing = false, runsLoading = true)
                }
                val runs = repository.listRuns(fresh, 0)
                if (base != baseVersion || rev != revision) return@launch
                mutableState.update {
                    it.copy(runs = runs.items, runsHasMore = runs.hasMore, runsLoaded = true, runsLoading = false, runsError = null)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (base != baseVersion || rev != revision) return@launch
                val message = errorMessage(e)
                mutableState.update {
                    it.copy(detailLoading = false, detailPullRefreshing = false, runsLoading = false, error = message, errorTaskKey = task.stableKey)
                }
            }
        }
    }

    /**
     * Loads the entry target's detail unless a detail load is running. A conversation card whose
     * automation was deleted shows the deleted-card alert instead.
     */
    fun reloadDetailIfIdle() {
        if (detailJob?.isActive == true) return
        val target = state.entryTarget ?: return
        pendingHandle = target
        val base = baseVersion
        val rev = ++revision
        mutableState.update { it.copy(screen = ViewMode.DETAIL, detailLoading = true, error = null) }
        AppLogger.log(LogLevel.INFO, "Corvid.State", "automation_direct_detail phase=loading")
        detailJob = viewModelScope.launch {
            try {
                val task = repository.loadAutomation(AutomationLookup(target.source, target.automationID, true))
                if (base != baseVersion || rev != revision) return@launch
                if (task.isDeleted && target.fromConversation) {
                    mutableState.update { it.copy(detailLoading = false, showsDeletedCardAlert = true) }
                    return@launch
                }
                AppLogger.log(LogLevel.INFO, "Corvid.State", "automation_direct_detail phase=ready")
                loadTask(task, reset = true, background = true)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (base != baseVersion || rev != revision) return@launch
                AppLogger.log(LogLevel.INFO, "Corvid.State", "automation_direct_detail phase=failed type=${e.javaClass.simpleName}")
                val message = errorMessage(e)
                mutableState.update { it.copy(detailLoading = false, error = message) }
            }
        }
    }

    /** Pauses ([enabled] false) or resumes the task on the server and shows the returned copy. */
    fun updateTask(task: AutomationTask, enabled: Boolean) {
        val base = baseVersion
        mutableState.update { it.copy(runBusy = it.runBusy + task.stableKey, error = null) }
        viewModelScope.launch {
            try {
                val updated = repository.submitAutomationAction(task, if (enabled) "resume" else "pause")
                if (base != baseVersion) return@launch
                val inFlight = detailJob?.isActive == true && state.selected?.stableKey == updated.stableKey
                mutableState.update {
                    val selected = if (it.selected?.stableKey == updated.stableKey) updated else it.selected
                    replaceTask(it, updated).copy(selected = selected, detailLoading = false, detailPullRefreshing = false, runsLoading = false)
                }
                // A detail load started before this answer holds the old copy: it starts again, so it shows the new one with its runs.
                if (inFlight) loadTask(updated, reset = false, background = true)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (base != baseVersion) return@launch
                val message = errorMessage(e)
                mutableState.update { it.copy(error = message, errorTaskKey = task.stableKey) }
            } finally {
                mutableState.update { it.copy(runBusy = it.runBusy - task.stableKey) }
            }
        }
    }

    /** Runs [task] now (AutomationSessionRepository.startRun) and reloads its runs, where the new run shows. */
    fun runNow(task: AutomationTask) = taskAction(task) {
        repository.startRun(task, null)
        loadTask(task, reset = false, background = true)
    }

    /** Deletes [task] on the server; the screen goes back to the list, which reloads without it. */
    fun deleteTask(task: AutomationTask) = taskAction(task) {
        repository.submitAutomationAction(task, "delete")
        mutableState.update { it.copy(screen = ViewMode.LIST, selected = null, runs = emptyList(), runsLoaded = false) }
        refreshTasks(background = true)
    }

    /** Back from a detail to the list (UiActionRunner kind 8, after the loading flag is cleared). */
    fun resetToList() {
        mutableState.update { it.copy(screen = ViewMode.LIST, selected = null, runs = emptyList(), runsLoaded = false) }
    }

    private fun taskAction(task: AutomationTask, action: suspend () -> Unit) {
        val base = baseVersion
        mutableState.update { it.copy(runBusy = it.runBusy + task.stableKey, error = null) }
        viewModelScope.launch {
            try {
                action()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (base == baseVersion) mutableState.update { it.copy(error = errorMessage(e), errorTaskKey = task.stableKey) }
            } finally {
                mutableState.update { it.copy(runBusy = it.runBusy - task.stableKey) }
            }
        }
    }

    /**
     * Opens the edit form: a new cloud automation, or [original] with its fields and its schedule as a plan.
     */
    fun startDraft(original: AutomationTask?) {
        // A new draft runs in the first environment the screen has loaded, or in none (the cloud's own).
        val draft = if (original == null) AutomationDraft(environmentId = state.environments.firstOrNull()?.id.orEmpty()) else AutomationDraft(
            original = original,
            environmentId = original.environmentId,
            title = original.title,
            prompt = original.promptText,
            model = original.model,
            merged = original.reusesSession,
            plan = app.forms.planOf(original.schedule),
        )
        mutableState.update { it.copy(screen = ViewMode.EDIT, draft = draft, dirty = false, error = null) }
    }

    /** Opens the edit form for a new automation from [input] (none: a blank one); [edited] marks it changed from the start. */
    fun createAutomation(input: AutomationTask?, edited: Boolean) {
        startDraft(input)
        if (edited) mutableState.update { it.copy(dirty = true) }
    }

    /**
     * Saves the draft (AutomationSessionRepository.saveAutomation) unless AutomationUiState.validationError refuses
     * it; the saved automation's detail then shows.
     */
    fun submitDraft() {
        val current = state
        val draft = current.draft ?: return
        if (current.saving) return
        val refusal = current.validationError(draft.original)
        if (refusal != null) {
            mutableState.update { it.copy(error = refusal, errorTaskKey = null) }
            return
        }
        val base = baseVersion
        mutableState.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            try {
                val saved = repository.saveAutomation(draft)
                if (base != baseVersion) return@launch
                mutableState.update { it.copy(saving = false, draft = null, dirty = false) }
                refreshTasks(background = true)
                loadTask(saved)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (base == baseVersion) mutableState.update { it.copy(saving = false, error = errorMessage(e), errorTaskKey = null) }
            } finally {
                mutableState.update { it.copy(saving = false) }
            }
        }
    }

    /** Keeps the edited draft; the screen is dirty once it differs from the one it replaces. */
    fun saveDraft(draft: AutomationDraft) {
        mutableState.update { it.copy(draft = draft, dirty = it.dirty || draft != it.draft) }
    }

    /** Leaving the screen drops every request still in flight. */
    fun onScreenExit() {
        baseVersion++
        detailJob?.cancel()
        listJob?.cancel()
        mutableState.update { it.copy(pullRefreshing = false, detailLoading = false, detailPullRefreshing = false) }
    }

    /** The reason a request failed, as the screen names it. */
    fun errorMessage(error: Exception): String =
        (error as? IllegalStateException)?.message ?: repository.classifyError(error)

    /**
     * Opens [task]'s detail as the card actions call it, with a default-argument [mask] over loadTask's
     * reset and background: a set bit 1 leaves reset at its default (what the last task showed is dropped),
     * a clear one keeps the shown runs while the task loads; bit 2 leaves background at its default (the
     * spinner shows).
     */
    fun openTask(task: AutomationTask, mask: Int) {
        loadTask(task, reset = mask and 2 != 0, background = mask and 4 == 0)
    }

    /** Reloads [source] from its first page as the card actions call it (their [mask] marks defaulted arguments only). */
    fun refreshSource(source: AutomationSource2, @Suppress("UNUSED_PARAMETER") mask: Int) {
        refreshSource(source)
    }

    /**
     * Reloads the open [task] (none: nothing to reload). [openDetail] reopens it as a fresh detail (the
     * shown runs dropped, the spinner shown); otherwise the current view stays while it reloads in the
     * background. Unless [force], a detail load still running is left to finish.
     */
    @JvmName("reloadTask")
    fun loadTask(task: AutomationTask?, openDetail: Boolean, force: Boolean) {
        if (task == null) return
        if (!force && detailJob?.isActive == true) return
        if (openDetail) return loadTask(task, reset = true, background = false)
        // The background reload is the AutomationDetailLoader (a refresh: a failure keeps the view).
        detailJob?.cancel()
        val loader = AutomationDetailLoader(null, task, this, baseVersion, ++revision, null, 0L, true, true)
        detailJob = viewModelScope.launch { loader.load() }
    }

    /** AutomationDetailLoader's hand-off to editing: the form opens on the task the load just showed. */
    fun editSelectedTask(@Suppress("UNUSED_PARAMETER") origin: CacheSnapshot) = startDraft(state.selected)

    /** AutomationDetailLoader's list reload after a card's detail: the tasks again, in the background when [silent]. */
    fun loadList(@Suppress("UNUSED_PARAMETER") reset: Boolean, @Suppress("UNUSED_PARAMETER") refresh: Boolean, silent: Boolean) =
        refreshTasks(background = silent)

    // The members the environment read (CloudAutomationReader) and the refresh
    // wait (EnvironmentRefresh) use. refreshRevision/refreshJob are the list refresh in flight and its revision;
    // listTopRequest stamps the last scroll-to-top request (listTopRevision is cleared only while it stands).
    @JvmField var refreshRevision = 0L
    var refreshJob: Job? = null
    @JvmField var listTopRequest = 0L

    /** The environments with each id once (the first kept): what the read puts in the state (a guess from the name). */
    fun filterCloudTasks(environments: List<app.model.RemoteEnvironment>): List<app.model.RemoteEnvironment> =
        environments.distinctBy { it.id }

    /** The cloud target of a read: the first CLOUD environment, or unavailable when the read holds none. */
    fun resolveCloudTarget(environments: List<app.model.RemoteEnvironment>): AutomationSurfaceTarget =
        environments.firstOrNull { it.type == app.model.EnvironmentType.CLOUD }?.let { AutomationSurfaceTarget.Resolved(it.id) }
            ?: AutomationSurfaceTarget.Unavailable

    /** A draft being edited keeps an environment the state still lists; else it takes the first one. */
    fun syncEditDraft() {
        mutableState.update { current ->
            val draft = current.draft ?: return@update current
            if (current.findEnvironment(draft.environmentId) != null) current
            else current.copy(draft = draft.copy(environmentId = current.environments.firstOrNull()?.id.orEmpty()))
        }
    }

    // The list toggle's members (AutomationToggleJob). Each source's requests go
    // through the local queue, which pauses and resumes either kind; generation/toggleVersion mark the toggle in flight.
    @JvmField var generation = 0L
    @JvmField var toggleVersion = 0L

    fun sourceFor(@Suppress("UNUSED_PARAMETER") source: AutomationSource2): RequestQueue = localSource

    /** [state] without the task [automationId] in [source]'s list. */
    internal fun removeTask(state: AutomationUiState, source: AutomationSource2, automationId: String): AutomationUiState {
        val sourceState = state.sources[source] ?: return state
        return state.copy(sources = state.sources + (source to sourceState.copy(items = sourceState.items.filterNot { it.automationId == automationId })))
    }

    /** The list again from the server ([hard]) or from what is loaded. */
    fun reload(hard: Boolean) {
        refreshTasks(background = !hard)
    }

    // The runs merge (MergeSessionItems). The per-task runs and the run
    // request's counter are held here, beside AutomationUiState (whose constructor Java copies positionally).
    @JvmField val taskMonitor = TaskMonitor()
    val requestCounter: Long get() = revision

    /** Page [page] of [task]'s runs merged into the shown ones (MergeSessionItems); [refresh] keeps what is shown. */
    fun loadRuns(task: AutomationTask, page: Int, refresh: Boolean, silent: Boolean, reset: Boolean) {
        val base = baseVersion
        val rev = revision
        if (!refresh) mutableState.update { it.copy(runsLoading = true, runsError = null) }
        viewModelScope.launch { MergeSessionItems(this@AutomationViewModel2, task, page, base, rev, refresh, silent, reset).merge() }
    }

    // The source page load (AutomationSyncJob). retryCounts stamps each source's
    // latest load, draftVersion the base version an error may show under, taskCache the cloud tasks loaded.
    @JvmField val taskCache = TaskCache()
    @JvmField val retryCounts = mutableMapOf<AutomationSource2, Long>()
    val draftVersion: Long get() = baseVersion

    /** The page at [offset] of [source] merged into its list (AutomationSyncJob); [preserve] keeps the longer list. */
    fun syncSource(source: AutomationSource2, offset: Int, preserve: Boolean, recover: Boolean) {
        val base = baseVersion
        val rev = (retryCounts[source] ?: 0L) + 1
        retryCounts[source] = rev
        viewModelScope.launch { AutomationSyncJob(this@AutomationViewModel2, source, offset, base, rev, preserve, recover)() }
    }

    /** [source]'s load of [version]/[revision] is over: its list stops loading when the load is still current. */
    fun removeTask(source: AutomationSource2, version: Long, revision: Long) {
        if (version != baseVersion || revision != (retryCounts[source] ?: 0L)) return
        mutableState.update { it.copy(sources = it.sources + (source to it.sources.getValue(source).copy(loading = false, loaded = true))) }
    }

    // AccountStateUpdater's members. update applies [transform] to the state;
    // fetchListPrompt fetches a listed task whose prompt the list page left out (promptFailures marks it as
    // asked, so it is asked once; a failed fetch clears the mark), merged into its source's list by
    // AccountStateUpdater while this base version and the source's load are still current.
    internal fun update(transform: (AutomationUiState) -> AutomationUiState) = mutableState.update(transform)

    fun fetchListPrompt(task: AutomationTask) {
        if (task.stableKey in state.promptFailures) return
        mutableState.update { it.copy(promptFailures = it.promptFailures + task.stableKey) }
        val updater = AccountStateUpdater(this, task, baseVersion, retryCounts.getOrPut(task.source) { 0L }, task.source)
        viewModelScope.launch { updater.update() }
    }

    companion object {
        /**
         * The list's refresh as its click actions call it, with a default-argument [mask]: bit 0 set means the
         * default, a background refresh from what is loaded; clear means a pull refresh that asks the network anew.
         */
        @JvmStatic
        fun refreshList(viewModel: AutomationViewModel2, mask: Int) {
            val background = mask and 1 != 0
            viewModel.refreshAllSources(!background)
            viewModel.refreshTasks(background)
        }

        /** The first state of a screen opened on [target]: its detail, before anything is loaded. */
        @JvmStatic
        @JvmName("detailState")
        internal fun detailState(target: AutomationDetailTarget): AutomationUiState =
            AutomationUiState(screen = ViewMode.DETAIL, entryTarget = target)

        /** [state] with every copy of [task] (by stable key) replaced, in each source's list. */
        @JvmStatic
        internal fun replaceTask(state: AutomationUiState, task: AutomationTask): AutomationUiState =
            state.copy(
                sources = state.sources.mapValues { (_, source) ->
                    source.copy(items = source.items.map { if (it.stableKey == task.stableKey) task else it })
                },
            )
    }
}
