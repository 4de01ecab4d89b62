/*
 * Decides and acts on a hold-to-talk request; invoke returns true only when recording started and
 * is still active. It first requires an idle composer (no text, attachments, pending items or
 * pending external flow), then flags, controller state, UI state and lifecycle that allow holding,
 * then canStartHold. Without audio permission it only requests it; otherwise it starts voiceHelper
 * and then the controller, resetting voiceHelper if the controller fails.
 */
package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

internal class VoiceRecordingCondition(
    private val enabled: Boolean,
    private val realtimeAvailable: Boolean,
    private val realtimeActive: Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    private val voiceHelper: RecordingStateMachine,
    private val inputText: State<String>,
    private val attachments: State<List<*>>,
    private val pendingItems: State<List<*>>,
    private val sendingState: MutableState<String?>,
    private val pendingIndex: MutableState<Int?>,
    private val pendingDialog: MutableState<Int?>,
    private val pendingFlow: MutableState<Int?>,
    private val pendingFlowExtra: MutableState<Int?>,
    private val recordingEnabled: State<Boolean>,
    private val voiceController: State<ComposerVoiceInputController?>,
    private val plusSheet: MutableState<PlusSheetDestination?>,
    private val canStartHold: State<() -> Boolean>,
) : () -> Boolean {

    override fun invoke(): Boolean {
        val currentInputText = inputText.value
        val isWorkEmpty = attachments.value.isEmpty() && pendingItems.value.isEmpty() &&
                !hasPendingExternalFlow(sendingState, pendingIndex, pendingDialog, pendingFlow, pendingFlowExtra)

        // A null controller yields a null state, which fails the Idle check, so hold is never
        // allowed without a controller.
        val holdAllowed = enabled && !realtimeAvailable && !realtimeActive && recordingEnabled.value &&
            voiceController.value?.state.let { state ->
                state == VoiceInputState.Idle &&
                pendingIndex.value == null &&
                plusSheet.value == null &&
                lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            }

        // canStartHold runs last, so by short-circuit it is called only when every other check
        // passes.
        if (currentInputText.isEmpty() && isWorkEmpty && holdAllowed && canStartHold.value.invoke()) {
            val controller = voiceController.value
            if (controller != null) {
                // Any result other than PERMISSION_GRANTED (0) only triggers a permission request,
                // and the method then returns false.
                if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") != 0) {
                    controller.requestPermissionOnly()
                } else if (voiceHelper.startRecording()) {
                    AppLogger.log(LogLevel.INFO, "Nimbus.Voice", "hold_to_talk_started keyboard_policy=preserve", null)
                    // Any result but true resets voiceHelper, so the return below reports whether
                    // the helper stayed active.
                    if (controller.start() != true) {
                        voiceHelper.reset()
                    }
                    return voiceHelper.isActive()
                }
            }
        }
        // Reached on any failed check, after a permission request, or when startRecording returns
        // false.
        return false
    }
}
