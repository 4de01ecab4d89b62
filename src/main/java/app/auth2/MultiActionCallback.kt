/*
 * Packs many small callbacks into one function object. The case index given at construction picks
 * the branch, and the two captured values plus the call's single argument supply its inputs.
 * Branches update Compose state, write to stores and preferences, log telemetry, set accessibility
 * actions, start screen recording and push-token registration, or register lifecycle, window-focus
 * and back listeners. Those registering branches return the object built from the registered
 * instance, while the others return Unit. Because inputs are cast inside each branch, a capture or
 * argument of the wrong type for the chosen case fails with a ClassCastException at call time.
 */
package app.auth2

import app.chat.SessionController
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.feedback2.FeedbackViewModel
import screenshot.detect.ScreenshotResult as PendingAttachment
import app.notification.FcmTokenRegistrar
import app.notification.NotificationDependencies
import app.network.logPushTokenEvent
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates
import app.cytalio.TelemetryTracker
import app.cytalio.WindowFocusObserver
import app.ui.DisposeTask
import app.ui.LifecycleEventHandler
import app.chat.ui.SelectionHost as ScreenVisibilityState
import android.view.View
import app.diagnostics.LogLevel
import app.feedback.ProjectionPermissionResult
import com.alnevio.mobile.features.feedback.ScreenRecordingForegroundService


import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleCoroutineScope

import com.alnevio.mobile.features.qbot.QbotQuestion


import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import java.util.Locale
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import app.cytalio.ChatStateActions
import app.cytalio.ColumnLists
import app.cytalio.ControllerLambda
import app.cytalio.ScheduleManager
import app.cytalio.TaskQueryController
import app.benefits.CampaignGuideFeature
import app.cytalio.QbotRepository
import app.cytalio.QbotViewState
import app.bridge.CleanupAction as DisposeActions
import app.callbacks.BackInvokedHandler
import app.chat.BundleCompat
import android.app.Activity
import androidx.navigation.NavHostController
import app.auth3.NavigationRouter
import app.navigation.Navigator
import androidx.navigation.NavGraphBuilder
import app.navigation.NavigationEntry as NavigationActions

/**
 * caseIndex is fixed for the instance's life. captureA and captureB keep whatever the caller
 * captured, and what they must be depends on that index.
 */
class MultiActionCallback(
    val captureA: Any?,
    val caseIndex: Int,
    val captureB: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Each index reads its captures in its own order. For example, case 4 uses captureB as the
        // key and p1 as the value, while case 16 takes the key from p1 and the value from
        // captureB.
        return when (caseIndex) {
            1 -> {
                val tracker = captureA as LoginViewModel2
                val job = captureB as Job
                // The identity check clears the field only if it still points at this job, so a
                // job that finishes after a newer one replaced it leaves the newer one in place.
                if (tracker.emailJob === job) tracker.emailJob = null
                Unit
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val navigators = captureA as Set<Navigator>
                val actions = captureB as NavigationActions
                val builder = p1 as NavGraphBuilder
                // Every navigator receives the same builder and actions; an empty set adds nothing
                // to the graph.
                for (navigator in navigators) {
                    navigator.attach(builder, actions)
                }
                Unit
            }
            4 -> {
                val feature = captureA as CampaignGuideFeature
                val entryId = captureB as String
                // Writes the call's string under the captured id, so p1 must be a String or the
                // cast throws.
                feature.store.put(entryId, p1 as String)
                Unit
            }
            7 -> {
                val registrar = captureA as NotificationDependencies
                val scope = captureB as LifecycleCoroutineScope
                val token = p1 as String
                // Only token presence goes into this message; a blank or whitespace-only token
                // such as "  " logs token_present=false.
                val message = "FCM token obtained token_present=${token.isNotBlank()}"
                AppLogger.instance.info("Alnevio.Network", message, null)
                logPushTokenEvent(registrar.diagnosticLogger, "obtain", token, "success", null)
                // Registration runs in the lifecycle scope, so it is cancelled if that lifecycle
                // is destroyed before it finishes.
                scope.launch { FcmTokenRegistrar(registrar, token).run() }
                Unit
            }
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val questions = captureA as List<QbotQuestion>
                @Suppress("UNCHECKED_CAST")
                val selectedQuestionId = captureB as MutableState<String?>
                // getOrNull turns an out-of-range index into null. With three questions, an index
                // of 3 or -1 clears the selection instead of throwing.
                val question = questions.getOrNull(p1 as Int)
                selectedQuestionId.value = question?.id
                Unit
            }
            16 -> {
                val repository = captureA as QbotRepository
                val value = captureB as String
                // Here the key comes from the call and the value was captured, the reverse of case
                // 4.
                repository.preferences.putString(p1 as String, value)
                Unit
            }
            17 -> {
                val label = captureA as String
                val manager = captureB as ScheduleManager
                val receiver = p1 as SemanticsPropertyReceiver
                // Assigns a one-element list, so the receiver ends with just this labelled action.
                receiver.customActions = ColumnLists.of(CustomAccessibilityAction(label, ControllerLambda(manager, 2) as () -> Boolean))
                Unit
            }
            20 -> {
                val label = captureA as String
                val controller = captureB as TaskQueryController
                val receiver = p1 as SemanticsPropertyReceiver
                // Same shape as case 17 but with a TaskQueryController and a different helper,
                // still leaving a single custom action.
                receiver.customActions = ColumnLists.of(CustomAccessibilityAction(label, ChatStateActions(controller, 3) as () -> Boolean))
                Unit
            }
            23 -> {
                val viewState = captureA as QbotViewState
                // p1 is ignored and captureB is passed on uncast; the DisposeActions object is
                // this branch's result, not Unit.
                DisposeActions(viewState, 17, captureB)
            }
            26 -> {
                val content = captureA as String
                @Suppress("UNCHECKED_CAST")
                val viewMode = captureB as MutableState<String?>
                val selected = p1 as String
                // Re-selecting the current mode writes no state and logs nothing.
                if (selected != viewMode.value) {
                    viewMode.value = selected
                    // Locale.ROOT keeps the lowercasing independent of the device language, so
                    // "RAW" becomes "raw" on any locale.
                    val mode = selected.lowercase(Locale.ROOT)
                    // chars is the captured content's length, e.g. 1200 for a 1200-character text.
                    val message = "code_reader_view_mode_changed mode=$mode chars=${content.length}"
                    // These prefix checks have no effect on what is logged.
                    if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                        message.startsWith("telemetry stage=debug_upload_blocked ")
                    }
                    AppLogger.instance.info("Alnevio.App", message, null)
                }
                Unit
            }
            // Back from MultiActionCallback_uncalled.kt, built by nothing (no file asks for the
            // media permission with it): the pending attachment is the detected ScreenshotResult attachScreenshot takes,
            // the logger the view model's diagnosticLogger (names.tsv).
            6 -> {
                val viewModel = captureA as FeedbackViewModel
                @Suppress("UNCHECKED_CAST")
                val pendingAttachmentState = captureB as MutableState<PendingAttachment?>
                @Suppress("UNCHECKED_CAST")
                val grantResults = p1 as Map<String, Boolean>
                // The pending attachment is read and cleared before the grant check, so a denied
                // request drops it and a later grant cannot reuse it.
                val pending = pendingAttachmentState.value
                pendingAttachmentState.value = null
                // Either full image access or user-selected access counts. A missing key compares
                // as null, which is not true, so it counts as denied.
                val granted = grantResults["android.permission.READ_MEDIA_IMAGES"] == true ||
                    grantResults["android.permission.READ_MEDIA_VISUAL_USER_SELECTED"] == true
                val uiState = viewModel.uiState.value
                // The {} placeholders take the following four arguments in order; the maximum
                // attachment count is the fixed 4.
                viewModel.diagnosticLogger.log(
                    LogCategory.APP,
                    "feedback_screenshot_attachment_system_permission_result granted={} attachment_count={} max_attachment_count={} source={}",
                    granted,
                    uiState.attachmentCount,
                    4,
                    uiState.feedbackSource,
                )
                // Both conditions are needed: a grant with nothing pending attaches nothing.
                if (granted && pending != null) {
                    viewModel.attachScreenshot(pending)
                }
                Unit
            }
            // Back from MultiActionCallback_uncalled.kt, built by nothing (no file constructs them): a
            // selection's pause observer and its window focus observer, each taken off again on dispose.
            // ScreenVisibilityState is the selection host that LifecycleEventHandler 4, DisposeTask 8 and
            // WindowFocusObserver take; the scrambled Lifecycle.a is addObserver (names.tsv); DisposeActions 18 written.
            21 -> {
                val lifecycle = captureA as androidx.lifecycle.Lifecycle
                val visibility = captureB as ScreenVisibilityState
                val handler = LifecycleEventHandler(4, visibility)
                // The observer is added before DisposeTask is built, and that same handler
                // instance is handed to it along with the lifecycle and visibility.
                lifecycle.addObserver(handler)
                DisposeTask(lifecycle, handler, visibility, 8)
            }
            22 -> {
                val view = captureA as View
                val visibility = captureB as ScreenVisibilityState
                val listener = WindowFocusObserver(visibility)
                // The same listener instance added here goes into the returned DisposeActions.
                view.viewTreeObserver.addOnWindowFocusChangeListener(listener)
                DisposeActions(view, 18, listener)
            }
            // Back from MultiActionCallback_uncalled.kt: the screen-capture consent's result, which the feedback
            // screen hands here (FeedbackScreen's captureConsent). trackRecordingStage is saveDraft and
            // onRecordingPermissionDenied cancelScreenRecording (names.tsv); ProjectionPermissionResult is written.
            5 -> {
                val viewModel = captureA as FeedbackViewModel
                val context = captureB as Context
                val result = p1 as ProjectionPermissionResult?
                if (result != null) {
                    AppLogger.log(
                        LogLevel.INFO,
                        "Alnevio.Feedback",
                        "Screen recording permission granted; delegating to foreground service",
                        null,
                    )
                    // The draft is saved before the service starts, with the stage tag
                    // prepare_start.
                    viewModel.saveDraft("prepare_start")
                    val resultCode = result.resultCode
                    val resultData = result.resultData
                    // The explicit intent names the service class and carries the consent's result
                    // code and data as extras.
                    val intent = Intent(context, ScreenRecordingForegroundService::class.java)
                        .setAction("com.alnevio.mobile.feedback.action.START_RECORDING")
                        .putExtra("com.alnevio.mobile.feedback.extra.RESULT_CODE", resultCode)
                        .putExtra("com.alnevio.mobile.feedback.extra.RESULT_DATA", resultData)
                    // startForegroundService needs API level 26 or later.
                    context.startForegroundService(intent)
                } else {
                    viewModel.cancelScreenRecording()
                }
                Unit
            }
            // Back from MultiActionCallback_uncalled.kt, built by nothing (no file measures the qbot icon
            // list with it): track's properties are its attributes (names.tsv); l() is the packed size, below.
            11 -> {
                val tracker = captureA as TelemetryTracker?
                @Suppress("UNCHECKED_CAST")
                val isVisible = captureB as State<Boolean>
                // An event is sent only when the state is visible, both packed dimensions are
                // positive and a tracker exists. For example, width 300 and height 48 pack as (300
                // shl 32) or 48, which unpacks back to 300 and 48; a height of 0 sends nothing.
                val coordinates = p1 as LayoutCoordinates
                // The packed size holds the width in the high and the height in the low 32 bits.
                if (isVisible.value && (coordinates.l() shr 32).toInt() > 0 &&
                    (coordinates.l() and 0xffffffffL).toInt() > 0 && tracker != null
                ) {
                    // The four icon types are fixed here, not read from the layout, and the event
                    // repeats on every call that passes the check.
                    val iconTypes = listOf("tasks", "followups", "artifacts", "settings")
                    tracker.track("qbot_icon_list_exposure", attributes = mapOf("visible_icon_types" to iconTypes))
                }
                Unit
            }
            // Back from MultiActionCallback_uncalled.kt, built by nothing (no file constructs them):
            // the router's default nav controller bound while the effect lasts (NavigationLifecycleBridge is
            // NavigationRouter, its navController the controller slot, as DraftLifecycleEffect 0 binds it; names.tsv),
            // and a back callback on the activity, each let go on dispose (BackInvokedHandler, app.chat.BundleCompat
            // and DisposeActions 8 and 19 written from these lines).
            2 -> {
                val bridge = captureA as NavigationRouter
                val navController = captureB as NavHostController
                // The controller slot is set right away; the returned DisposeActions holds the
                // router and this controller.
                bridge.controller = navController
                DisposeActions(bridge, 8, navController)
            }
            27 -> {
                val activity = captureA as Activity
                @Suppress("UNCHECKED_CAST")
                val state = captureB as MutableState<Boolean>
                // Activity.onBackInvokedDispatcher is available from API level 33.
                val callback = BackInvokedHandler(1, state)
                BundleCompat.registerOnBackInvokedCallback(activity.onBackInvokedDispatcher, callback)
                // Returns a DisposeActions built from the activity and the same callback instance
                // registered above.
                DisposeActions(activity, 19, callback)
            }
            else -> {
                val controller = captureA as SessionController
                val requestId = captureB as String
                // Any index not matched above, including 0, lands here. It treats captureA as a
                // SessionController and marks the captured request id failed.
                controller.markFailed(requestId)
                Unit
            }
        }
    }
}

/** The size as the decompiled layout coordinates packed it: width in the high, height in the low 32 bits (case 11). */
private fun LayoutCoordinates.l(): Long = (size.width.toLong() shl 32) or (size.height.toLong() and 0xffffffffL)
