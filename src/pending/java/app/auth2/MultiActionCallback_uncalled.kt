// Cases of MultiActionCallback (app/auth2/MultiActionCallback.kt) that no file constructs (R8 merged these callbacks of
// the link text, navigation, feedback, qbot, thread-list and session screens; their callers use lambdas of their own);
// moved here line for line, out of the build (listed in repeats.txt). Cases 1 (LambdaDispatcher's job tracker), 7 (push
// token), 14 (qbot question), 19 (qbot schedules) and the default (SessionController.markFailed) stay.
// Kind 19 (the qbot schedules loaded) moved here too: its one construction, QbotListUpdater.update, is called by
// no file and moved to app/cytalio/QbotListUpdater.uncalled.kt. Case 26 (the code reader's view mode) went
// back (it compiles in the class; built by nothing). Cases 17 and 20 (the accessibility action's
// ControllerLambda kind 2 / ChatStateActions kind 3 read as the () -> Boolean they are: both return TRUE), built by nothing.
// Cases 3 (NavigationActions is app.navigation.NavigationEntry, Navigator.attach's context), 4
// (SelleRelStore.put written), 16 (QbotRepository.preferences, the drafts' EncryptedPrefsStore; putString written) and
// 23 (app.lambdas.DisposeActions kind 17 written: the view state's release), built by nothing. Case 6 (the
// feedback screenshot's media permission result), built by nothing.
// Cases 5 (the screen-capture consent's result; the feedback screen hands it there), 11, 21 and 22 (built
// by nothing) went back; cases 2 and 27 (built by nothing).
package app.auth2

import app.attachments.PendingAttachment
import app.benefits.CampaignGuideFeature
import app.chat.ChatViewModel
import app.chat.ProgressMeter
import app.ui.DisposeTask
import app.ui.LifecycleEventHandler
import app.feedback2.FeedbackViewModel
import app.feedback.ProjectionPermissionResult
import app.keys.ItemKeyProviders
import app.bridge.CleanupAction as DisposeActions
import app.lambdas.SingleDisposeAction
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.diagnostics.AppLogger
import app.navigation.AppNavigator
import app.navigation.NavigationRequest
import app.navigation.Navigator
import app.cytalio.ChatStateActions
import app.cytalio.ColumnLists
import app.cytalio.ControllerLambda
import app.cytalio.ProfileHolder
import app.cytalio.QbotListScreenActions
import app.cytalio.QbotProfileState
import app.cytalio.QbotProfileSync2
import app.cytalio.QbotRepository
import app.cytalio.QbotScheduleState
import app.cytalio.QbotScheduleViewModel
import app.cytalio.QbotViewState
import app.cytalio.RequestSpec
import app.cytalio.ScheduleManager
import app.cytalio.StateHolder3
import app.cytalio.TaskQueryController
import app.cytalio.TelemetryTracker
import app.cytalio.WindowFocusObserver
import app.session.ActiveSessionHolder
import app.threadlist.ThreadRowContent
import app.model.ConversationThread
import app.threads.SessionInfo
import app.threads.ThreadListModel
import app.util.navigateTo
import app.util.replaceProfile
import app.visibility.ScreenVisibilityState
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import com.google.android.gms.internal.measurement.W1_2
import com.alnevio.mobile.features.feedback.ScreenRecordingForegroundService
import com.alnevio.mobile.features.qbot.QbotProfile
import com.alnevio.mobile.features.qbot.QbotSchedule
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.jvm.functions.Function3
import okhttp3.RequestBody
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavHostController
import androidx.navigation.NavGraphBuilder
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import app.cytalio.QbotSettingsManager
import app.cytalio.QbotSettingsState

class MultiActionCallbackUncalled(
    val captureA: Any?,
    val caseIndex: Int,
    val captureB: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val text = captureA as AnnotatedString
                val onLinkClick = captureB as Function3<Any?, Any?, Any?, Any?>
                val index = p1 as Int
                // The same index is passed as start and end, so only annotations covering that one
                // position are read.
                val url = text.getStringAnnotations("URL", index, index).firstOrNull() as K1.f_2?
                val title = (text.getStringAnnotations("TITLE", index, index).firstOrNull() as K1.f_2?)?.a as String? ?: ""
                val mode = (text.getStringAnnotations("MODE", index, index).firstOrNull() as K1.f_2?)?.a as String?
                val sink = AnalyticsSink.Companion.fromValue(mode)
                // Without a URL annotation the click does nothing, even if title or mode are
                // present.
                if (url != null) {
                    onLinkClick.invoke(title, url.a, sink)
                }
                Unit
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val isEnabled = captureA as State<Boolean>
                val actions = captureB as QbotListScreenActions
                val botId = p1 as String
                // When disabled, a tap does nothing.
                if (isEnabled.value) {
                    actions.navigator.navigate(
                        NavigationRequest(
                            route = "qbot-settings",
                            arguments = mapOf("botId" to botId, "telemetrySource" to "list"),
                            origin = "qbot",
                        )
                    )
                }
                Unit
            }
            9 -> {
                val holder = captureA as ProfileHolder
                val target = captureB as StateHolder3?
                val coordinates = p1 as LayoutCoordinates
                // The bounds are taken from the position at offset zero together with the packed
                // size.
                holder.bounds.value = D5.a_2.c(coordinates.d(0L), W1_2.U(coordinates.l()))
                if (target != null) {
                    // The target, if present, gets the same bounds as the holder.
                    target.bounds.value = holder.bounds.value
                }
                Unit
            }
            10 -> {
                val viewState = captureA as QbotViewState?
                @Suppress("UNCHECKED_CAST")
                val topInset = captureB as State<Int>
                val coordinates = p1 as LayoutCoordinates
                val bounds = x1.d0_2.e(coordinates)
                if (viewState != null) {
                    val anchor = viewState.anchor
                    if (anchor != null) {
                        anchor.bounds.value = Rect(
                            bounds.left,
                            (bounds.top + topInset.value).coerceAtMost(bounds.bottom),
                            bounds.right,
                            bounds.bottom,
                        )
                    }
                }
                Unit
            }
            12 -> {
                val sync = captureA as QbotProfileSync2
                val profile = captureB as QbotProfile
                val state = p1 as QbotProfileState
                // The profile is replaced in a copy of the list and the copied state is pushed to
                // sync.
                sync.updateState(state.copy(profiles = replaceProfile(state.profiles, profile, false)))
            }
            13 -> {
                val errorCode = captureA as kotlin.jvm.internal.Ref.ObjectRef
                val error = captureB as Exception
                (p1 as QbotProfileState).copy(errorCode = errorCode.a as Int?, errorMessage = RequestBody.F(error))
            }
            15 -> {
                val repository = captureA as QbotRepository
                val spec = captureB as RequestSpec
                val resolved = spec.resolvedValue
                val key = p1 as String
                val current = repository.preferences.getString(key)
                val expected = spec.expectedValue
                // A stored value matching neither the expected nor the resolved value cancels
                // initialization rather than overwriting it.
                if (current != expected && current != resolved.value) {
                    throw CancellationException("QBot initialization intent changed")
                }
                // If the stored value equals the expected one it becomes the resolved value;
                // otherwise it already equals the resolved value and is written back unchanged.
                val value = if (current == expected) resolved.value else requireNotNull(current)
                repository.preferences.putString(key, value)
                val message = "qbot initialization intent=paid_confirmed"
                // These prefix checks have no effect on what is logged.
                if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                    message.startsWith("telemetry stage=debug_upload_blocked ")
                }
                AppLogger.instance.info("Alnevio.App", message, null)
                value
            }
            18 -> {
                val viewModel = captureA as QbotScheduleViewModel
                val schedule = captureB as QbotSchedule
                val enabled = p1 as Boolean
                val scheduleId = schedule.id
                // Changes are ignored until loaded and while an update job is still active.
                if (viewModel.isLoaded) {
                    val job = viewModel.updateJob
                    if (job == null || !job.isActive) {
                        viewModel.clearError()
                        viewModel.requestedEnabled = enabled
                        viewModel.pendingRequest.m(null, QbotScheduleState(scheduleId))
                        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_schedule event=list_change_requested", null)
                        viewModel.submitChange()
                    }
                }
                Unit
            }
            24 -> {
                val viewModel = captureA as ChatViewModel
                val navigator = captureB as AppNavigator
                val thread = p1 as ConversationThread
                viewModel.selectThread(thread)
                val sessionId = thread.id
                // The thread is selected and its session load started before navigating to the
                // detail screen.
                viewModel.loadSession(sessionId)
                navigateTo(navigator, "detail", mapOf("sessionId" to sessionId))
                Unit
            }
            25 -> {
                val model = captureA as ThreadListModel
                val progress = captureB as ProgressMeter
                val scope = p1 as LazyListScope
                // One row is emitted per thread, keyed by the item key providers.
                val count = model.threads.count()
                androidx.compose.foundation.lazy.LazyListScope.n(
                    scope,
                    count,
                    ItemKeyProviders(21),
                    ComposableLambdaImpl(-1511874489, true, ThreadRowContent(model, 5, progress)),
                )
                Unit
            }
            28 -> {
                val sessionHolder = captureA as ActiveSessionHolder
                val session = captureB as SessionInfo
                val sessionId = session.id
                // A blank session id is stored as null, meaning no active session.
                sessionHolder.setActiveSessionId(if (sessionId.isNotBlank()) sessionId else null)
                SingleDisposeAction(22, sessionHolder)
            }
            19 -> {
                val manager = captureA as QbotSettingsManager
                @Suppress("UNCHECKED_CAST")
                val schedules = captureB as List<QbotSchedule>
                val state = p1 as QbotSettingsState
                // The flag is set before the loaded state is returned for the caller to apply.
                manager.schedulesLoaded = true
                state.copy(schedules = schedules, isLoading = false, isRefreshing = false)
            }
            else -> Unit
        }
    }
}
