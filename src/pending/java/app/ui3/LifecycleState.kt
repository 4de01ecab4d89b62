package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.SessionRepository
import feedback.ScreenRecorder
import feedback.ScreenRecording
import kotlinx.coroutines.CoroutineScope
import logging.AppLog
import app.diagnostics.LogLevel
import navigation.NavigationController
import screen.DetailRoute
import screen.Screen
import screen.ScreenController
import screen.ScreenLocals
import app.chat.ChatViewModel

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
    val focusManager: f1.i_2,
    val keyboardController: A1.z1_2,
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
    val detailListState: i0.X_2,
    val selectedPane: O0.f0_2,
    val selectionState: MutableState<Any?>,
    val dialogState: MutableState<Any?>,
    val sheetState: MutableState<Any?>,
    val settings: State<Any?>,
) : (a1.r_2, O0.p_2, Int) -> Unit {

    override fun invoke(detailModifier: a1.r_2, composer: O0.p_2, changed: Int) {
        // When the low bits of changed give no stability info for the modifier, it is compared
        // with the stored one: 4 marks it changed, 2 unchanged.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.g(detailModifier)) 4 else 2) else changed
        // Composition is skipped only when the modifier is unchanged and the composer allows
        // skipping; otherwise the box is emitted.
        if ((dirty and 0x13) == 18 && composer.E()) {
            composer.Y()
        } else {
            val measurePolicy = r0.o_2.d(a1.c_2.a, false)
            val compoundKeyHash = composer.P
            val localMap = composer.m()
            val modifier = a1.a_2.c(composer, detailModifier)
            val nodeFactory = z1.j.b
            composer.i0()
            // Inserting creates a new layout node; otherwise the existing node is reused.
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.s0()
            }
            O0.b_2.H(composer, measurePolicy, z1.j.f)
            O0.b_2.H(composer, localMap, z1.j.e)
            val setKeyHash = z1.j.g
            // The compound key hash is written only on insertion or when it differs from the
            // stored value, avoiding redundant writes.
            if (composer.O || composer.Q() != compoundKeyHash) {
                androidx.lifecycle.d0_2.v(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
            }
            O0.b_2.H(composer, modifier, z1.j.d)
            // Content below sees Screen.Detail as the current screen, which distinguishes it from
            // the list pane.
            val providedScreen = ScreenLocals.localScreen.a(Screen.Detail)
            val content = DetailPaneContent(
                detailConfig, detailRoute, chatViewModel, repository, sessionId, onNavigate, screenController,
                navigationController, isTwoPane, isDetailShown, focusManager, keyboardController, scope, onBack,
                selectedIds, isDetailEditable, isDetailLoading, detailTitle, detailStatus, inputText, attachments,
                mentions, sharedState, menuExpanded, pickerVisible, detailListState, selectedPane, selectionState,
                dialogState, sheetState, settings,
            )
            // The fixed key keeps this lambda's identity stable across recompositions of the box.
            O0.b_2.a(providedScreen, W0.e_2.e(1702413823, composer, content), composer, 56)
            // Closes the node started above; it must pair with the insert or reuse call.
            composer.q(true)
        }
    }
}

/**
 * Stops the feedback screen recording; kind 0 is a manual stop, any other kind a timeout.
 */
class StopScreenRecordingAction(
    val context: Context,
    recording: MutableState<ScreenRecording?>,
    val kind: Int,
) : () -> Unit {
    /**
     * Exposed read-only; this class only reads whether a recording is active and never clears it.
     */
    val recording: State<ScreenRecording?> = recording

    override fun invoke() {
        when (kind) {
            0 -> {
                // The log records whether a recording was active, but stopping runs either way, so
                // a stop with no recording is still attempted.
                val message = "feedback_screen_recording_stop_requested trigger=manual has_active_recording=" +
                    (recording.value != null) + " source=app_shell"
                AppLog.log(LogLevel.INFO, "Orbit.Feedback", message, null)
                ScreenRecorder.stop()
                com.google.android.gms.internal.measurement.B1.D(context)
            }
            else -> {
                val message = "feedback_screen_recording_stop_requested trigger=timeout has_active_recording=" +
                    (recording.value != null) + " source=app_shell"
                AppLog.log(LogLevel.INFO, "Orbit.Feedback", message, null)
                ScreenRecorder.stop()
                com.google.android.gms.internal.measurement.B1.D(context)
            }
        }
    }
}
