package app.chat

import androidx.lifecycle.viewModelScope
import app.model.SessionGroupsQuery
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// ---- Members the chat files call on ChatViewModel ----

/** Runs [source] (a grouped-list reload, as FlushJob hands it) with [scoped]; returns what it yields. */
internal suspend fun ChatViewModel.runScoped(scoped: Boolean, source: suspend (Boolean) -> Any?): Any? = source(scoped)

/** RefreshScopeEffect as FlushJob builds it: the grouped list's reload of [request], run with its expanded flag. */
internal fun RefreshScopeEffect(viewModel: ChatViewModel, request: SessionGroupsQuery): suspend (Boolean) -> Any? =
    { expanded -> RefreshScopeEffect(expanded, viewModel, request) }

/** Reloads the environment-grouped list of [request] with only the online sessions (FlushJob). */
internal fun ChatViewModel.flushSessionGroups(request: SessionGroupsQuery): Job =
    viewModelScope.launch { FlushJob(this@flushSessionGroups, request).run() }

/** setAndNotify over an untyped callback and state (ComposerSendAction2's error flag). */
internal fun setAndNotify(onChange: (Any?) -> Any?, state: androidx.compose.runtime.MutableState<Any?>, value: Boolean) {
    if (state.value != value) {
        state.value = value
        onChange(value)
    }
}

/**
 * ActionHandler kind 0 as ComposerSendAction2 builds it: a typed voice turn's send result; a sent turn
 * keeps the draft cleared, a refused one puts its text and image back for editing.
 */
internal fun ActionHandler(draft: app.voice4.VoiceDraft, kind: Int, session: app.voice4.RealtimeVoiceSession?): (Boolean) -> Unit =
    { sent -> if (sent) draft.applySubmitSuccess() else draft.applySubmitFailureToEditing() }

/**
 * Opens an artifact's local [file] outside the app through [open] (ArtifactOpener3's check of [capability]) once
 * [loader]'s viewer item has loaded; ArtifactOpener2 falls back to in-app navigation for any result other than
 * ArtifactOpened.
 */
internal suspend fun ComposeRenderers.openArtifact(
    loader: ArtifactLoader,
    file: app.model.ArtifactLocalFile,
    capability: app.model.AccessMode,
    open: (app.model.ArtifactLocalFile, app.model.AccessMode) -> ArtifactOpenResult,
): ArtifactOpenResult {
    loader.awaitLoaded()
    return open(file, capability)
}

/** The environments last loaded into the catalog (CloudResolutionJob's fallback when a refresh times out). */
internal fun EnvironmentViewModel.getEnvironments(): List<app.model.RemoteEnvironment> = metadataList

/**
 * Makes [environment] the new task's environment for [product] (CloudResolutionJob, once a cloud environment is
 * resolved; without a product, [openPath]'s): the target keeps [openPath]'s project and mode, the catalog marks the
 * environment selected, the task logs the workspace selection, and [onResult] gets the chosen environment's id;
 * the target is handed back for the holder. Guess: [currentPath] are the environments offered, handed on as the
 * selection's drafts; [pathError] and [restored] are not read.
 */
internal fun applyEnvironmentSelection(
    taskHandler: SessionController,
    currentPath: List<app.model.RemoteEnvironment>,
    @Suppress("UNUSED_PARAMETER") pathError: Function2<*, *, *>,
    openPath: NewTaskTarget,
    accounts: EnvironmentViewModel,
    onResult: (String?) -> Any?,
    environment: app.model.RemoteEnvironment,
    product: TaskProduct? = null,
    @Suppress("UNUSED_PARAMETER") restored: Boolean = false,
): NewTaskTarget {
    val target = openPath.copy(product = product ?: openPath.product, environmentId = environment.id)
    accounts.selectedEnvironment.value = environment
    ScrollDefaults.applyWorkspaceSelection(taskHandler, target, openPath, currentPath)
    onResult(target.environmentId)
    return target
}

/**
 * applyEnvironmentSelection with its defaults (the product kept from [request]), as EnvironmentLoader calls it
 * when an environment is picked in the new task's sheet.
 */
internal fun applyEnvironmentSelectionDefault(
    config: SessionController,
    models: List<app.model.RemoteEnvironment>,
    save: Function2<*, *, *>,
    request: NewTaskTarget,
    options: EnvironmentViewModel,
    onResult: (String?) -> Any?,
    environment: app.model.RemoteEnvironment,
): NewTaskTarget = applyEnvironmentSelection(config, models, save, request, options, onResult, environment)

/**
 * Runs [action] (a voice conversation's menu action, as ConversationActions hands it) in the view model's scope;
 * a FailureResult it answers shows in the list's error.
 */
internal fun ChatViewModel.runAction(action: suspend () -> Any?): Job =
    viewModelScope.launch(block = ResultDispatchCoroutine(this, action) { })

/** Archives [conversation] from the task list's voice menu (ConditionalLoadTask kind 0: not for an archived one). */
internal fun ChatViewModel.archiveFromList(conversation: app.model.VoiceHistoryConversation): Job =
    runAction(ConditionalLoadTask(this, conversation, 0)::invoke)

/**
 * ResultDispatchCoroutine as ConversationActions builds it for the voice menu's delete: it deletes [conversation]
 * (ConditionalLoadTask kind 1) and hands whether it went to [onDelete].
 */
internal fun ResultDispatchCoroutine(
    viewModel: ChatViewModel,
    conversation: app.model.VoiceHistoryConversation,
    onDelete: (Any?) -> Any?,
): ResultDispatchCoroutine = ResultDispatchCoroutine(viewModel, ConditionalLoadTask(viewModel, conversation, 1)::invoke) { onDelete(it) }

/**
 * The session list's current query (ChatViewModel.sessionQueryStore): QueueEnabledUpdater hands it a query with its
 * queue flag set; the store keeps it and loads its page, null when the graph set no source or the load fails.
 */
internal class SessionQueryStore(private val viewModel: ChatViewModel) {
    val query = kotlinx.coroutines.flow.MutableStateFlow<app.model.RemoteSessionQuery?>(null)

    suspend fun filterSuspendItems(next: app.model.RemoteSessionQuery): Any? {
        query.value = next
        val source = viewModel.sessionPageSource ?: return null
        return runCatching { source(next) }.getOrNull()
    }
}

/**
 * InitialLoadJob's load with the active project: the query's queue flag follows [openSelectedSessions] through
 * [updater] (guess: queueing is enabled when the selected sessions open), and the loaded page is handed back.
 */
internal suspend fun ChatViewModel.withActiveProject(openSelectedSessions: Boolean, updater: QueueEnabledUpdater): Any? =
    updater.update(openSelectedSessions)

/** Starts the initial load of [query] (InitialLoadJob) in the view model's scope. */
internal fun ChatViewModel.runInitialLoad(query: app.model.RemoteSessionQuery): Job =
    viewModelScope.launch { InitialLoadJob(this@runInitialLoad, query).run() }

/**
 * The project task list's state (ListItemContent2's host) built from the list's own state: its project sections,
 * paging flags and error, with [automation] above and the pinned sessions given. Guess: the list's error (a thread
 * panel, no text) shows as [error], which the caller words; collapsed keys start empty.
 */
internal fun ProjectListState.toProjectTaskListState(
    automation: AutomationHomeSection,
    pinnedThreads: List<app.model.ConversationThread> = emptyList(),
    pinnedVoiceConversations: List<Any?> = emptyList(),
    isPinnedCollapsed: Boolean = false,
    managedDevices: List<com.alnevio.mobile.domain.entities.RemoteDevice> = emptyList(),
    error: ErrorMessage? = null,
): ProjectTaskListState = ProjectTaskListState(
    automation = automation,
    collapsedKeys = mutableSetOf(),
    pinnedThreads = pinnedThreads,
    pinnedVoiceConversations = pinnedVoiceConversations.toMutableList(),
    pinnedOrderedSessionIDs = pinnedThreads.map { it.id },
    isPinnedCollapsed = isPinnedCollapsed,
    sections = sections.filterIsInstance<ProjectSectionState>(),
    managedDevices = managedDevices,
    hasMoreProjects = hasMoreProjects,
    isLoadingMoreProjects = isLoadingMoreProjects,
    error = error,
)

/** The project list's error row (kind 0, [onRetry]) or load-more row (any other kind) of [state] (ListItemContent2). */
internal fun projectListFooterItem(state: ProjectTaskListState, kind: Int, onRetry: () -> Unit): @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit =
    ListItemContent2(state, onRetry, kind).content

// [openArtifact] under the name its Java frame (StateContinuation3) re-enters.
internal object Sessions {
    /** [ComposeRenderers.openArtifact]: opens [file] through [open] once [loader]'s viewer item has loaded. */
    @JvmStatic
    suspend fun openLocalFile(
        loader: ArtifactLoader,
        file: app.model.ArtifactLocalFile,
        capability: app.model.AccessMode,
        open: (app.model.ArtifactLocalFile, app.model.AccessMode) -> ArtifactOpenResult,
    ): ArtifactOpenResult = ComposeRenderers.openArtifact(loader, file, capability, open)
}
