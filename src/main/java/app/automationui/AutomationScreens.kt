package app.automationui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.ui.platform.LocalContext
import app.startup2.AppComponent
import dagger.hilt.internal.GeneratedComponentManager
import app.automation.AutomationDetailTarget
import app.automation.AutomationRun
import app.automation.AutomationSource2
import app.automation.AutomationViewModel2
import app.automation.AutomationViewModelFactory
import app.automation.ViewMode
import app.detail.DetailTarget
import app.ui.DisposeTask
import app.ui.LifecycleEventHandler
import kotlinx.coroutines.flow.update

/**
 * The automation list (route 4 of ComposableDestination): the tasks of each source the account may
 * use; a tapped task opens its detail with its runs in place, and back returns to the list. A run's
 * conversation opens through [openDetail] (the workspace's `detail` route).
 */
@Composable
fun sessionContent(onBack: () -> Unit, openDetail: (DetailTarget) -> Unit) {
    val viewModel: AutomationViewModel2 = hiltViewModel()
    val state by viewModel.stateFlow.collectAsState()
    ObserveScreen(viewModel, null)
    // The page shown is logged each time it changes (the LogDevicePageJob).
    LaunchedEffect(state.screen, block = app.automation.LogDevicePageJob(state.screen, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    // Local automations are offered once a device is known: their list loads then.
    LaunchedEffect(viewModel, state.allowsLocal) {
        if (state.allowsLocal) viewModel.refreshSource(AutomationSource2.LOCAL)
    }
    if (state.screen == ViewMode.EDIT) {
        // Back leaves the form for the automation it edits, or for the list.
        val leave = {
            val original = state.draft?.original
            viewModel.mutableState.update { it.copy(screen = if (original != null) ViewMode.DETAIL else ViewMode.LIST, draft = null, error = null) }
        }
        BackHandler(onBack = leave)
        AutomationDraftForm(state, leave, viewModel::saveDraft, viewModel::submitDraft)
    } else if (state.screen == ViewMode.DETAIL) {
        val showList = {
            viewModel.detailJob?.cancel()
            viewModel.mutableState.update { it.copy(screen = ViewMode.LIST, selected = null, runs = emptyList(), runsLoaded = false, error = null) }
        }
        BackHandler(onBack = showList)
        AutomationTaskDetail(state, showList, { run -> openRun(run, openDetail) }, taskActions(viewModel))
    } else {
        AutomationTaskList(state, onBack, { task -> viewModel.loadTask(task) }, { viewModel.startDraft(null) }, viewModel)
    }
}

/**
 * One cloud automation's detail opened directly (route 5: from a conversation's automation card or a
 * link): the task, its runs, or the deleted notice for a card whose automation is gone.
 */
@Composable
fun automationDetailScreen(onBack: () -> Unit, openDetail: (DetailTarget) -> Unit, target: AutomationDetailTarget) {
    val component = (LocalContext.current.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
    val viewModel: AutomationViewModel2 = viewModel(factory = AutomationViewModelFactory(component, target))
    ObserveScreen(viewModel, target)
    app.automation.AutomationDetailScreen(viewModel, onBack, { run -> openRun(run, openDetail) }, viewModel::startDraft)
}

/**
 * Ties [viewModel] to the screen's lifecycle: LifecycleEventHandler kind 8 reloads on each resume (the
 * list, or the open task), DisposeTask kind 9 drops the requests in flight and the observer when the
 * screen leaves. A [target] screen starts on that automation's detail before the first resume.
 */
@Composable
private fun ObserveScreen(viewModel: AutomationViewModel2, target: AutomationDetailTarget?) {
    val lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(viewModel, lifecycle, target) {
        if (target != null) {
            if (viewModel.stateFlow.value.entryTarget != target) {
                viewModel.mutableState.value = AutomationViewModel2.detailState(target)
            }
            viewModel.reloadDetailIfIdle()
        }
        viewModel.loading = true
        val observer = LifecycleEventHandler(8, viewModel)
        // A screen already resumed gets ON_RESUME at once: the list's first load.
        lifecycle.addObserver(observer)
        DisposeTask(viewModel, lifecycle, observer, 9)
    }
}

/** The detail page's buttons over [viewModel]'s pause/resume, run, edit and delete. */
private fun taskActions(viewModel: AutomationViewModel2) = AutomationTaskActions(
    setEnabled = viewModel::updateTask,
    runNow = viewModel::runNow,
    edit = viewModel::startDraft,
    delete = viewModel::deleteTask,
)

/** Opens [run]'s conversation; a run that has none yet opens nothing. */
private fun openRun(run: AutomationRun, openDetail: (DetailTarget) -> Unit) {
    val sessionId = run.sessionId ?: return
    openDetail(DetailTarget(sessionId, run.source))
}
