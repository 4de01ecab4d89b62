@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.navigation.NavHostController
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

/**
 * Screen body: a full-size box holding the task list, a bottom notice card, the top task pane and
 * a bottom recording banner, in that drawing order.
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
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        // Skips when the flags show no change and the composer allows skipping.
        if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifierCompanion = Modifier
            val boxModifier = modifierCompanion.fillMaxSize(1.0f)
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKey = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = composer.materializeModifier(boxModifier)
            val nodeFactory = ComposeUiNode.Constructor
            composer.startReusableNode()
            // Creates a new layout node on first insertion, otherwise reuses the existing one.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKey = ComposeUiNode.SetCompositeKeyHash
            // The composite key is written again only on insertion or when the stored one differs.
            if (composer.inserting || composer.rememberedValue() != compositeKey) {
                androidx.lifecycle.d0_2.v(compositeKey, composer, compositeKey, setCompositeKey)
            }
            Updater<Nothing>(composer).set(materializedModifier, ComposeUiNode.SetModifier)
            val listModifier = modifierCompanion.fillMaxSize(1.0f)
            composer.startReplaceGroup(1165247679)
            val tasks = this.tasks
            val tasksChanged = composer.changedInstance(tasks)
            val taskActions = this.taskActions
            val builderChanged = tasksChanged or composer.changed(taskActions)
            var cachedBuilder = composer.rememberedValue()
            val empty = Composer.Empty
            if (builderChanged || cachedBuilder === empty) {
                cachedBuilder = DispatchingLambda(tasks, 24, taskActions)
                composer.updateRememberedValue(cachedBuilder)
            }
            val graphBuilder = cachedBuilder as Function1<*, *>
            composer.endReplaceGroup()
            // The list builder is remembered against the task set and the actions, so the list
            // graph is rebuilt only when one of them changes.
            lc.a_2.d(scope, "tasks", listModifier, graphBuilder, composer, 432)
            val primaryWidth = TaskPanes.primaryPaneWidth
            val noticeState: State<Any?> = tasksState
            var notice = noticeState.value as TaskNotice?
            val hasErrorValue = hasError.value as Boolean
            val offline = isOffline
            // No notice while an error is shown or when offline.
            if (hasErrorValue || offline) {
                notice = null
            }
            composer.startReplaceGroup(1165258003)
            val router = filter
            val routerChanged = composer.changedInstance(router)
            var cachedNoticeAction = composer.rememberedValue()
            // Keyed on the router only; the notice state is captured by reference, so a new notice
            // value does not need a new action.
            if (routerChanged || cachedNoticeAction === empty) {
                cachedNoticeAction = DispatchingLambda(router, 25, noticeState)
                composer.updateRememberedValue(cachedNoticeAction)
            }
            val onNoticeAction = cachedNoticeAction as Function1<*, *>
            composer.endReplaceGroup()
            val bottomAlignment = Alignment.BottomCenter
            val boxScope = androidx.compose.foundation.layout.b_2.a
            // Bottom-aligned in the box, the same place as the recording banner drawn later.
            TaskPanes.NoticeCard(notice, onNoticeAction, boxScope.a(modifierCompanion, bottomAlignment), composer, 8)
            composer.startReplaceGroup(1165285339)
            val refreshing = isRefreshing
            val refreshingChanged = composer.changed(refreshing)
            val retry = onRetry
            val retryChanged = refreshingChanged or composer.changed(retry)
            val coroutineScope = store
            val scopeChanged = retryChanged or composer.changedInstance(coroutineScope)
            val listController = listScope
            val listControllerChanged = scopeChanged or composer.changedInstance(listController)
            val navigationRouter = repository
            // The router appears both here and in the notice action, so it is checked again for
            // the handler.
            val routersChanged = listControllerChanged or composer.changedInstance(navigationRouter) or composer.changedInstance(router)
            val selectionState = selection
            val selectionChanged = routersChanged or composer.changed(selectionState)
            val viewModel = config
            val viewModelChanged = selectionChanged or composer.changedInstance(viewModel)
            val footerController = footerScope
            val handlerChanged = viewModelChanged or composer.changedInstance(footerController)
            var cachedHandler = composer.rememberedValue()
            // The handler closes over all nine inputs; if any one changes it is rebuilt, so a
            // remembered handler never holds an old scope or router.
            if (handlerChanged || cachedHandler === empty) {
                val handler = TaskEventHandler(
                    refreshing, retry, coroutineScope, selectionState, viewModel,
                    listController, navigationRouter, router, footerController
                )
                composer.updateRememberedValue(handler)
                cachedHandler = handler
            }
            val onTaskEvent = cachedHandler as Function1<*, *>
            composer.endReplaceGroup()
            val topModifier = boxScope.a(modifierCompanion, Alignment.TopCenter)
            TaskListPane.Content(listData, showEmpty, onTaskEvent, topModifier, composer, 0)
            val statusState = this.statusState
            var recording = statusState.value as ActiveScreenRecording?
            // The recording is only shown when offline.
            if (!offline) {
                recording = null
            }
            composer.startReplaceGroup(1165369891)
            val statusChanged = composer.changed(statusState)
            val context = this.context
            val firstActionChanged = statusChanged or composer.changedInstance(context)
            var cachedFirstAction = composer.rememberedValue()
            if (firstActionChanged || cachedFirstAction === empty) {
                // Both recording actions share the context and status state and differ only by the
                // last argument, 0 or 1; each is remembered in its own slot.
                cachedFirstAction = RecordingAction(context, statusState, 0)
                composer.updateRememberedValue(cachedFirstAction)
            }
            val onRecordingAction = cachedFirstAction as Function0<*>
            val statusChangedAgain = A1.a0_2.B(composer, false, 1165381828, statusState)
            val secondActionChanged = composer.changedInstance(context) or statusChangedAgain
            var cachedSecondAction = composer.rememberedValue()
            if (secondActionChanged || cachedSecondAction === empty) {
                cachedSecondAction = RecordingAction(context, statusState, 1)
                composer.updateRememberedValue(cachedSecondAction)
            }
            val onRecordingSecondaryAction = cachedSecondAction as Function0<*>
            composer.endReplaceGroup()
            com.google.android.gms.internal.measurement.v1_2.i(
                recording, onRecordingAction, onRecordingSecondaryAction,
                boxScope.a(modifierCompanion, bottomAlignment), 0.0f, composer, 0
            )
            // Closes the box node opened above; it must pair with the start before the box's
            // children.
            composer.endNode()
        }
        return Unit
    }
}
