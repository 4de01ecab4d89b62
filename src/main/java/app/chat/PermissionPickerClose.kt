package app.chat

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue

internal class PermissionPickerClose(
    private val isBusy: Boolean,
    private val isLoading: Boolean,
    private val config: SessionComposerState,
    private val pickerState: VoiceInputState,
    private val isPending: Boolean,
    private val openFlow: MutableState<Boolean>,
    private val allowedFlow: MutableState<Boolean?>,
    private val permissions: SoftwareKeyboardController,
    private val pendingFlow: MutableState<Boolean>,
    private val closeFlow: MutableState<TextFieldValue>,
    private val visibleFlow: MutableState<String?>,
     private val scope: FocusRequester
) {

    suspend fun run() {
        // Focus is only awaited when the picker is open, nothing is busy or loading, the focus
        // policy restores any focus or the input had it, voice input is idle, and a send is pending.
        if (
            openFlow.value &&
            !isBusy &&
            !isLoading &&
            (!config.focus.restoreOnlyPriorInputFocusAfterSheet || allowedFlow.value == true) &&
            pickerState == VoiceInputState.Idle &&
            isPending
        ) {
            ChatButtons.awaitFocusAndLog(
                permissions,
                pendingFlow,
                closeFlow,
                visibleFlow,
                scope,
                "permission_picker_close",
                false,
            )
        }
        // Runs whether or not the focus step ran: the picker stays open only while busy and closes
        // otherwise.
        openFlow.value = isBusy
    }
}
