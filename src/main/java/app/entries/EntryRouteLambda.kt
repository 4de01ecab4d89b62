package app.entries

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.chat.ChatViewModel
import app.chat.ChatComponent
import app.chat.taskFlowCollector
import app.automation.AutomationSessionRepository
import app.feedback.NetworkConnectivityMonitor
import app.startup2.AppComponent
import androidx.compose.ui.platform.LocalContext
import dagger.hilt.android.EntryPointAccessors
import app.chat.LocalShellSession
import app.chat.MainNavRoutes
import app.chat.NewTaskRequest
import sessions.draftRouteArgs
import app.chat.NoTopBanner
import app.chat.SectionsRetryLambda
import app.chat.TaskListState
import app.chat.EnvironmentSelection
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.lazy.rememberLazyListState
import app.chat.ListLoadEffect
import app.chat.TaskListError
import app.model.AlnevioWorkspace
import app.model.AllDevice
import app.model.RemoteEnvironment
import app.model.ConversationThread
import app.shell.LocalAppShellController
import app.ui.LocalNavigationDrawerState
import app.ui3.MenuNavigator
import app.ui3.homeShellNoOp
import header.HeaderState
import java.time.Instant
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CancellationException

/**
 * The content of a task route of [host] (MainNavRoutes, kind 1) in its [scope]: code 20 is the "tasks" destination,
 * the shell's start route, which shows the home task list (TaskListContent) over the home view model.
 */
class EntryRouteLambda(val host: MainNavRoutes, val code: Int, val scope: AnimatedContentScope) {
    @Composable
    fun Content() {
        // The shell's session owner when the shell provides one (the archive page shares it), else the route's own.
        val viewModel: ChatViewModel = LocalShellSession.current ?: hiltViewModel()
        val threads by viewModel.listedThreads.collectAsState()
        val collapsedSections by viewModel.collapsedSections.collectAsState()
        val environments by viewModel.environmentList.collectAsState()
        val paging by viewModel.listPaging.collectAsState()
        val pinnedTasks by viewModel.pinnedTaskState.collectAsState()
        val scopeState = remember { mutableStateOf(viewModel.scopeFlow.value) }
        val sortState = remember { mutableStateOf(viewModel.sortFlow.value) }
        val collapsedSectionsState = remember { mutableStateOf(collapsedSections) }
        collapsedSectionsState.value = collapsedSections
        // The list's revision counts the loads the view model hands over.
        val revision = remember { mutableStateOf(0) }
        LaunchedEffect(threads) { revision.value++ }
        // The list shows the view model's threads for the scope and sort the header picks; a change reloads them.
        val loadRequests = remember { longArrayOf(0L) }
        LaunchedEffect(scopeState.value, sortState.value) {
            viewModel.scopeFlow.value = scopeState.value
            viewModel.sortFlow.value = sortState.value
            // The list's load as ListLoadEffect runs it (the project list, then the first page as
            // FetchJob's automatic load), before the debounced refresh is scheduled, so the
            // tracked load cancels nothing; a failed load leaves the list to that refresh.
            try {
                ListLoadEffect(viewModel, scopeState.value, ++loadRequests[0])
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "task_list_load_failed error_type=${e.javaClass.simpleName}")
            }
            viewModel.listRefreshCoordinator.scheduleDebounced("task_list_shown")
        }
        // The environment picked in the picker: the header and the picker's marked row show it.
        val selectedEnvironmentState = remember { mutableStateOf<EnvironmentSelection?>(null) }
        // The header names the picked environment's workspace, else the first of the listed environments; with none, an
        // empty one.
        val workspace = (listOfNotNull(selectedEnvironmentState.value?.selectedEnvironment) + environments)
            .firstNotNullOfOrNull { it.selectedAlnevioWorkspace ?: it.alnevioWorkspaces.firstOrNull() }
            ?: AlnevioWorkspace("", "", null, null, null, null, false)
        // The list's error dialog shows the view model's error (an archive's failure); its dismiss clears it there.
        val errorState = remember(viewModel) { derivedStateOf { viewModel.errorState.value?.let { TaskListError(it.message) } } }
        val selectedFilters by viewModel.selectedFilters.collectAsState()
        // The header's search: its query filters the listed titles, and a typed query counts as an active filter.
        val searchQueryState = remember { mutableStateOf("") }
        // The environment picker offers the account's environments as the service lists them when it opens.
        val showEnvironmentPicker = remember { mutableStateOf(false) }
        LaunchedEffect(showEnvironmentPicker.value) { if (showEnvironmentPicker.value) viewModel.loadEnvironments() }
        // The list follows the signed-in account (taskFlowCollector): another user's list loads, signing out empties it.
        val appContext = LocalContext.current.applicationContext
        // The app's connectivity monitor tells the list whether the device is offline.
        val connectivity = remember(appContext) {
            (EntryPointAccessors.fromApplication(appContext, ChatComponent::class.java) as AppComponent).connectivityProvider.get() as NetworkConnectivityMonitor
        }
        val connected by connectivity.connectedState.collectAsState()
        LaunchedEffect(viewModel) {
            val component = EntryPointAccessors.fromApplication(appContext, ChatComponent::class.java) as AppComponent
            taskFlowCollector(component.authSessionManager(), viewModel, component.binding67.get() as AutomationSessionRepository)(this)
        }
        // The header's menu opens the shell's drawer (MenuNavigator, kind 1: logged, the no-op fallback without a drawer).
        val drawer = LocalNavigationDrawerState.current
        val menu = remember(drawer) { MenuNavigator(drawer, homeShellNoOp, 1) }
        // A task, a new task's request (or none) opens the task routes' "detail" page: the route its builder makes of
        // the session id (none for a new task), on the shell's nav controller.
        val shell = LocalAppShellController.current
        val onOpen: (Any?) -> Unit = remember(shell) {
            { target ->
                val sessionId = (target as? ConversationThread)?.id
                if (target == null || target is ConversationThread || target is NewTaskRequest) {
                    viewModel.select(sessionId)
                    // A new task opens as a draft the view model keeps, named in the route (its handler draws it from there).
                    val draft = if (sessionId == null) viewModel.createDraftEntry(true).also(viewModel::showDraft) else null
                    val detail = host.entries.first { it.name == "detail" }
                    shell?.shell?.navigate(checkNotNull(detail.routeBuilder)(mapOf("sessionId" to sessionId) + draft?.let(::draftRouteArgs).orEmpty()) as String)
                }
            }
        }
        // The list draws as the route content does: through SectionsRetryLambda (class id 1), which
        // recomposes the task list's composable form (TaskListKt.TaskListContent) with the values the route holds.
        val state = TaskListState(
            headerState = remember { HeaderState() },
            workspace = workspace,
            scopeState = scopeState,
            sortState = sortState,
            searchQueryState = searchQueryState,
            collapsedSectionsState = collapsedSectionsState,
            showEnvironmentPicker = showEnvironmentPicker,
            selectedEnvironmentState = selectedEnvironmentState,
            errorState = errorState,
            archivingIds = viewModel.busyTaskIds.collectAsState(),
            // The reconnect banner's action reloads the list (the debounced refresh, as a shown list schedules it).
            topBanner = NoTopBanner,
            onReconnect = { _, _ -> viewModel.listRefreshCoordinator.scheduleDebounced("reconnect") },
            onMenuClick = { menu.invoke() },
            // A picked environment scopes the list to its sessions (its "environment_id") and becomes the selection.
            onEnvironmentSelected = { picked ->
                (picked as? RemoteEnvironment)?.let {
                    scopeState.value = AllDevice(listOf(it.id), null)
                    selectedEnvironmentState.value = EnvironmentSelection().apply { viewState.value = it }
                }
            },
            onOpenTask = onOpen,
            listError = TaskListError(paging.error.orEmpty()),
            isLoadingMore = paging.loadingMore,
            canLoadMore = paging.hasMore,
            // The pinned section: the listed pinned rows and the scope's other pinned tasks (the pinned load's).
            pinnedThreads = viewModel.pinnedThreadsOf(threads, pinnedTasks),
            isOffline = !connected,
            // The last successful background refresh of the list, as its refresh coordinator keeps it.
            refreshTimestamp = viewModel.listRefreshCoordinator.pendingDelayMs ?: 0L,
        )
        // The home list holds no archived task (as LoadMoreTasks drops them from its pages): one archived here leaves it.
        SectionsRetryLambda(
            viewModel, state, threads.filterNot { it.isArchived }, sortState.value, Instant.now(), searchQueryState.value,
            false, selectedFilters, "", rememberLazyListState(), revision.value, Modifier, 0,
        ).invoke(currentComposer, 0)
    }
}
