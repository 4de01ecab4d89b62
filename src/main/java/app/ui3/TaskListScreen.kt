/*
 * Stacks four layers in a full-size Box: a NavHost starting at the "tasks" route, a notice card at
 * the bottom, the task list pane at the top and a recording banner at the bottom. The notice and
 * recording come from shared states and are cleared by the error and offline flags. Each callback
 * is remembered against the inputs it captures.
 */
package app.ui3

import androidx.compose.foundation.layout.fillMaxSize

import android.content.Context
import app.auth3.NavigationRouter
import app.chat.ChatViewModel
import app.common.DispatchingLambda
import app.core2.PageState
import app.feedback2.ActiveScreenRecording
import app.navigation.Router
import app.notice.TaskNotice
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Box
import androidx.navigation.compose.NavHost
import app.ui.ThemeSetup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment

/**
 * Holds the states, controllers and flags for one composition of the task screen; tasksState is
 * read as a TaskNotice and statusState as an ActiveScreenRecording.
 */
class TaskListScreen(
    val scope: NavHostController,
    val tasks: Set<Any?>,
    val taskActions: ThemeSetup,
    val filter: Router,
    val listData: PageState,
    val showEmpty: Boolean,
    val isRefreshing: Boolean?,
    val onRetry: Function0<Any?>,
    val store: CoroutineScope,
    val listScope: NavHostController,
    val repository: NavigationRouter,
    val selection: MutableState<Any?>,
    val config: ChatViewModel,
    val footerScope: NavHostController,
    val statusState: MutableState<Any?>,
    val context: Context,
    val tasksState: MutableState<Any?>,
    val isOffline: Boolean,
    val hasError: MutableState<Any?>,
) {
    @Composable
    fun Content() {
            val modifierCompanion = Modifier
            val boxModifier = modifierCompanion.fillMaxSize(1.0f)
            Box(boxModifier) {
            val listModifier = modifierCompanion.fillMaxSize(1.0f)
            val tasks = this@TaskListScreen.tasks
            val taskActions = this@TaskListScreen.taskActions
            // Rebuilt only when tasks or taskActions change, so the NavHost keeps one graph
            // builder across ordinary recompositions.
            val graphBuilder = remember(tasks, taskActions) { DispatchingLambda(tasks, 24, taskActions) }
            NavHost(scope, "tasks", listModifier, builder = graphBuilder)
            val primaryWidth = TaskPanes.primaryPaneWidth
            val noticeState: State<Any?> = tasksState
            var notice = noticeState.value as TaskNotice?
            val hasErrorValue = hasError.value as Boolean
            val offline = isOffline
            // No notice while an error is shown or when offline.
            if (hasErrorValue || offline) {
                notice = null
            }
            val router = filter
            // The action gets noticeState, not the local notice, so it sees the stored notice even
            // when the error or offline flag hides the card.
            val onNoticeAction = remember(router) { DispatchingLambda(router, 25, noticeState) }
            val bottomAlignment = Alignment.BottomCenter
            TaskPanes.NoticeCard(notice, onNoticeAction, modifierCompanion.align(bottomAlignment))
            val refreshing = isRefreshing
            val retry = onRetry
            val coroutineScope = store
            val listController = listScope
            val navigationRouter = repository
            val selectionState = selection
            val viewModel = config
            val footerController = footerScope
            // Keyed on all nine captured values, so a changed controller, router or view model
            // gives a new handler.
            val onTaskEvent = remember(refreshing, retry, coroutineScope, listController, navigationRouter, router, selectionState, viewModel, footerController) {
                TaskEventHandler(
                    refreshing, retry, coroutineScope, selectionState, viewModel,
                    listController, navigationRouter, router, footerController
                )
            }
            val topModifier = modifierCompanion.align(Alignment.TopCenter)
            // The list pane sits top-centre, while the notice card and the recording banner share
            // the bottom-centre slot.
            TaskListPane.Content(listData, showEmpty, onTaskEvent, topModifier)
            val statusState = this@TaskListScreen.statusState
            // The notice is cleared when offline and the recording when online, so at most one of
            // the two bottom layers gets a non-null value.
            var recording = statusState.value as ActiveScreenRecording?
            // The recording is only shown when offline.
            if (!offline) {
                recording = null
            }
            val context = this@TaskListScreen.context
            // The two recording actions share context and state and differ only in the final
            // argument.
            val onRecordingAction = remember(statusState, context) { RecordingAction(context, statusState, 0) }
            val onRecordingSecondaryAction = remember(statusState, context) { RecordingAction(context, statusState, 1) }
            RecordingBanner(
                recording, onRecordingAction, onRecordingSecondaryAction,
                modifierCompanion.align(bottomAlignment), 0.0f
            )
            }
    }
}
