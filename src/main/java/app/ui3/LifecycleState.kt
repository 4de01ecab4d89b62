/*
 * Holds an action that stops the feedback screen recording and the host for the detail pane.
 * StopScreenRecordingAction logs whether a recording is active, clears the pending recording in
 * the recorder holder, then asks the recording foreground service to stop. LifecycleState.Content
 * wraps DetailPaneContent in a Box and provides Screen.Detail as the local screen, so only
 * composables inside the detail pane read that value.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.feedback2.RecordingStateHolder2 as ScreenRecorder
import app.feedback2.ActiveScreenRecording as ScreenRecording
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.sessions.SessionRepository
import kotlinx.coroutines.CoroutineScope
import app.navigation.NavigationController
import screen.DetailRoute
import screen.Screen
import screen.ScreenController
import screen.ScreenLocals
import app.chat.ChatViewModel
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.Modifier

/**
 * Stops the feedback screen recording; kind 0 is a manual stop, any other kind a timeout.
 */
class StopScreenRecordingAction(
    val context: Context,
    recording: MutableState<ScreenRecording?>,
    val kind: Int,
) : () -> Unit {
    /**
     * Exposes the mutable recording state as read-only State; the action only reads it to fill the
     * log line.
     */
    val recording: State<ScreenRecording?> = recording

    /**
     * Both branches run the same three steps in the same order; only the trigger label in the log
     * differs.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                // The recording state is read here, before clearPending and requestStop run. With
                // a recording active this logs "…trigger=manual has_active_recording=true
                // source=app_shell".
                val message = "feedback_screen_recording_stop_requested trigger=manual has_active_recording=" +
                    (recording.value != null) + " source=app_shell"
                AppLogger.log(LogLevel.INFO, "Orbit.Feedback", message, null)
                // Pending recording state is cleared before the foreground service is asked to
                // stop.
                ScreenRecorder.clearPending()
                com.alnevio.mobile.features.feedback.ScreenRecordingForegroundService.requestStop(context)
            }
            else -> {
                // Any kind other than 0, such as 1 or -1, is logged as a timeout.
                val message = "feedback_screen_recording_stop_requested trigger=timeout has_active_recording=" +
                    (recording.value != null) + " source=app_shell"
                AppLogger.log(LogLevel.INFO, "Orbit.Feedback", message, null)
                ScreenRecorder.clearPending()
                com.alnevio.mobile.features.feedback.ScreenRecordingForegroundService.requestStop(context)
            }
        }
    }
}

/**
 * Detail pane content: a box around the detail composables that provides [Screen.Detail].
 */
class LifecycleState(
    val detailConfig: DetailPaneConfig,
    val detailRoute: DetailRoute,
    val chatViewModel: ChatViewModel,
    val repository: SessionRepository,
    val sessionId: String,
    val onNavigate: (Any?, Any?) -> Any?,
    val screenController: ScreenController,
    val navigationController: NavigationController,
    val isTwoPane: Boolean,
    val isDetailShown: Boolean,
    val focusManager: FocusManager,
    val keyboardController: SoftwareKeyboardController,
    val scope: CoroutineScope,
    val onBack: () -> Unit,
    val selectedIds: Set<Any?>,
    val isDetailEditable: Boolean,
    val isDetailLoading: Boolean,
    val detailTitle: State<Any?>,
    val detailStatus: State<Any?>,
    val inputText: MutableState<Any?>,
    val attachments: MutableState<Any?>,
    val mentions: MutableState<Any?>,
    val sharedState: MutableState<Any?>,
    val menuExpanded: MutableState<Any?>,
    val pickerVisible: MutableState<Any?>,
    val detailListState: androidx.compose.animation.core.AnimationSpec<*>,
    val selectedPane: MutableFloatState,
    val selectionState: MutableState<Any?>,
    val dialogState: MutableState<Any?>,
    val sheetState: MutableState<Any?>,
    val settings: State<Any?>,
) {

    /**
     * Every constructor value is passed positionally to DetailPaneContent. A parameter added or
     * reordered here must be matched in that argument list.
     */
    @Composable
    fun Content(detailModifier: Modifier) {
            Box(detailModifier) {
            // The pair binds Screen.Detail to the local screen key; it is rebuilt on every
            // recomposition along with the content object.
            val providedScreen = ScreenLocals.localScreen.provides(Screen.Detail)
            val content = DetailPaneContent(
                detailConfig, detailRoute, chatViewModel, repository, sessionId, onNavigate, screenController,
                navigationController, isTwoPane, isDetailShown, focusManager, keyboardController, scope, onBack,
                selectedIds, isDetailEditable, isDetailLoading, detailTitle, detailStatus, inputText, attachments,
                mentions, sharedState, menuExpanded, pickerVisible, detailListState, selectedPane, selectionState,
                dialogState, sheetState, settings,
            )
            // Only composables inside this provider see Screen.Detail. The modifier from the
            // caller is applied to the Box, not to the inner content.
            CompositionLocalProvider(providedScreen) { content.Content() }
            }
    }
}
