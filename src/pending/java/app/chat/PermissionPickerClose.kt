package app.chat

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.runtime.MutableState

internal class PermissionPickerClose(
    private val isBusy: Boolean,
    private val isLoading: Boolean,
    private val config: SessionComposerState,
    private val pickerState: VoiceInputState,
    private val isPending: Boolean,
    private val openFlow: MutableState<Boolean>,
    private val allowedFlow: MutableState<Boolean?>,
    private val permissions: SoftwareKeyboardController,
    private val pendingFlow: MutableState<Any?>,
    private val closeFlow: MutableState<Any?>,
    private val visibleFlow: MutableState<Any?>,
     private val scope: Any
) {

    suspend fun run() {
        // Focus is only awaited when the picker is open, nothing is busy or loading, access is
        // approved or not required, voice input is idle, and a send is pending.
        if (
            openFlow.value &&
            !isBusy &&
            !isLoading &&
            (!config.access.requiresApproval || allowedFlow.value == true) &&
            pickerState == VoiceInputState.Idle &&
            isPending
        ) {
            awaitFocusAndLog(
                requester = permissions,
                pendingFlow = pendingFlow,
                closeFlow = closeFlow,
                visibleFlow = visibleFlow,
                scope = scope,
                reason = "permission_picker_close",
                false,
            )
        }
        // Runs whether or not the focus step ran: the picker stays open only while busy and closes
        // otherwise.
        openFlow.value = isBusy
    }
}
