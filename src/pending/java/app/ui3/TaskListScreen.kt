package app.ui3

import android.content.Context
import app.auth3.NavigationRouter
import app.chat.ChatViewModel
import app.common.DispatchingLambda
import app.core2.PageState
import app.feedback2.ActiveScreenRecording
import app.navigation.Router
import app.notice.TaskNotice

/**
 * Screen body: a full-size box holding the task list, a bottom notice card, the top task pane and
 * a bottom recording banner, in that drawing order.
 */
class TaskListScreen(
    val scope: e4.C_2,
    val tasks: Set<Any?>,
    val taskActions: ThemeSetup,
    val filter: Router,
    val listData: PageState,
    val showEmpty: Boolean,
    val isRefreshing: Boolean?,
    val onRetry: Function0<Any?>,
    val store: Bd.B_2,
    val listScope: e4.C_2,
    val repository: NavigationRouter,
    val selection: O0.a0_2<Any?>,
    val config: ChatViewModel,
    val footerScope: e4.C_2,
    val statusState: O0.a0_2<Any?>,
    val context: Context,
    val tasksState: O0.a0_2<Any?>,
    val isOffline: Boolean,
    val hasError: O0.a0_2<Any?>,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as O0.p_2
        // Skips when the flags show no change and the composer allows skipping.
        if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
            composer.Y()
        } else {
            val modifierCompanion = a1.o_2.a
            val boxModifier = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f)
            val measurePolicy = r0.o_2.d(a1.c_2.a, false)
            val compositeKey = composer.P
            val localMap = composer.m()
            val materializedModifier = a1.a_2.c(composer, boxModifier)
            val nodeFactory = z1.j.b
            composer.i0()
            // Creates a new layout node on first insertion, otherwise reuses the existing one.
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.s0()
            }
            O0.b_2.H(composer, measurePolicy, z1.j.f)
            O0.b_2.H(composer, localMap, z1.j.e)
            val setCompositeKey = z1.j.g
            // The composite key is written again only on insertion or when the stored one differs.
            if (composer.O || composer.Q() != compositeKey) {
                androidx.lifecycle.d0_2.v(compositeKey, composer, compositeKey, setCompositeKey)
            }
            O0.b_2.H(composer, materializedModifier, z1.j.d)
            val listModifier = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f)
            composer.e0(1165247679)
            val tasks = this.tasks
            val tasksChanged = composer.i(tasks)
            val taskActions = this.taskActions
            val builderChanged = tasksChanged or composer.g(taskActions)
            var cachedBuilder = composer.Q()
            val empty = O0.k_2.a
            if (builderChanged || cachedBuilder === empty) {
                cachedBuilder = DispatchingLambda(tasks, 24, taskActions)
                composer.p0(cachedBuilder)
            }
            val graphBuilder = cachedBuilder as Function1<*, *>
            composer.q(false)
            // The list builder is remembered against the task set and the actions, so the list
            // graph is rebuilt only when one of them changes.
            lc.a_2.d(scope, "tasks", listModifier, graphBuilder, composer, 432)
            val primaryWidth = TaskPanes.primaryPaneWidth
            val noticeState: O0.b1_2<Any?> = tasksState
            var notice = noticeState.value as TaskNotice?
            val hasErrorValue = hasError.value as Boolean
            val offline = isOffline
            // No notice while an error is shown or when offline.
            if (hasErrorValue || offline) {
                notice = null
            }
            composer.e0(1165258003)
            val router = filter
            val routerChanged = composer.i(router)
            var cachedNoticeAction = composer.Q()
            // Keyed on the router only; the notice state is captured by reference, so a new notice
            // value does not need a new action.
            if (routerChanged || cachedNoticeAction === empty) {
                cachedNoticeAction = DispatchingLambda(router, 25, noticeState)
                composer.p0(cachedNoticeAction)
            }
            val onNoticeAction = cachedNoticeAction as Function1<*, *>
            composer.q(false)
            val bottomAlignment = a1.c_2.h
            val boxScope = androidx.compose.foundation.layout.b_2.a
            // Bottom-aligned in the box, the same place as the recording banner drawn later.
            TaskPanes.NoticeCard(notice, onNoticeAction, boxScope.a(modifierCompanion, bottomAlignment), composer, 8)
            composer.e0(1165285339)
            val refreshing = isRefreshing
            val refreshingChanged = composer.g(refreshing)
            val retry = onRetry
            val retryChanged = refreshingChanged or composer.g(retry)
            val coroutineScope = store
            val scopeChanged = retryChanged or composer.i(coroutineScope)
            val listController = listScope
            val listControllerChanged = scopeChanged or composer.i(listController)
            val navigationRouter = repository
            // The router appears both here and in the notice action, so it is checked again for
            // the handler.
            val routersChanged = listControllerChanged or composer.i(navigationRouter) or composer.i(router)
            val selectionState = selection
            val selectionChanged = routersChanged or composer.g(selectionState)
            val viewModel = config
            val viewModelChanged = selectionChanged or composer.i(viewModel)
            val footerController = footerScope
            val handlerChanged = viewModelChanged or composer.i(footerController)
            var cachedHandler = composer.Q()
            // The handler closes over all nine inputs; if any one changes it is rebuilt, so a
            // remembered handler never holds an old scope or router.
            if (handlerChanged || cachedHandler === empty) {
                val handler = TaskEventHandler(
                    refreshing, retry, coroutineScope, selectionState, viewModel,
                    listController, navigationRouter, router, footerController
                )
                composer.p0(handler)
                cachedHandler = handler
            }
            val onTaskEvent = cachedHandler as Function1<*, *>
            composer.q(false)
            val topModifier = boxScope.a(modifierCompanion, a1.c_2.b)
            TaskListPane.Content(listData, showEmpty, onTaskEvent, topModifier, composer, 0)
            val statusState = this.statusState
            var recording = statusState.value as ActiveScreenRecording?
            // The recording is only shown when offline.
            if (!offline) {
                recording = null
            }
            composer.e0(1165369891)
            val statusChanged = composer.g(statusState)
            val context = this.context
            val firstActionChanged = statusChanged or composer.i(context)
            var cachedFirstAction = composer.Q()
            if (firstActionChanged || cachedFirstAction === empty) {
                // Both recording actions share the context and status state and differ only by the
                // last argument, 0 or 1; each is remembered in its own slot.
                cachedFirstAction = RecordingAction(context, statusState, 0)
                composer.p0(cachedFirstAction)
            }
            val onRecordingAction = cachedFirstAction as Function0<*>
            val statusChangedAgain = A1.a0_2.B(composer, false, 1165381828, statusState)
            val secondActionChanged = composer.i(context) or statusChangedAgain
            var cachedSecondAction = composer.Q()
            if (secondActionChanged || cachedSecondAction === empty) {
                cachedSecondAction = RecordingAction(context, statusState, 1)
                composer.p0(cachedSecondAction)
            }
            val onRecordingSecondaryAction = cachedSecondAction as Function0<*>
            composer.q(false)
            com.google.android.gms.internal.measurement.v1_2.i(
                recording, onRecordingAction, onRecordingSecondaryAction,
                boxScope.a(modifierCompanion, bottomAlignment), 0.0f, composer, 0
            )
            // Closes the box node opened above; it must pair with the start before the box's
            // children.
            composer.q(true)
        }
        return Unit
    }
}
