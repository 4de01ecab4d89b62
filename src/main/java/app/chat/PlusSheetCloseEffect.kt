/*
 * Decides, on each call to run, whether closing the plus sheet should bring the soft keyboard
 * back, and updates the shared mutable states that carry this decision from one call to the next.
 * expandedState holds the previous expanded value, so a close is seen only on a true-to-false
 * change. The suppress and restore counters are compared with their handled copies, so each new
 * request acts once. All decisions are taken from the old state before any state is cleared or
 * overwritten. The change is then logged, requests are marked handled, expandedState is updated,
 * and ChatButtons.awaitFocusAndLog is called when a restore is due.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.diagnostics.AppLogger
import androidx.compose.ui.focus.FocusRequester as ScopeArgs
import androidx.compose.ui.text.input.TextFieldValue

// Restores the keyboard once the plus sheet closes, unless suppressed or blocked by voice input.
internal class PlusSheetCloseEffect(
    private val expanded: Boolean,
    private val composerState: SessionComposerState,
    private val checkOptionSheetDismissal: Boolean,
    private val suppressRestoreRequest: Int,
    private val restoreRequest: Int,
    private val keepKeyboardOpen: Boolean,
    private val restoreAfterOptionSheetClose: Boolean,
    private val voiceModeEnabled: Boolean,
    private val voiceModelFocusEnabled: Boolean,
    private val voiceState: VoiceInputState,
    private val expandedState: MutableState<Boolean>,
    private val optionSheetVisibleState: MutableState<Boolean?>,
    private val restoreKeyboardState: MutableState<Boolean?>,
    private val imeVisibleState: MutableState<Boolean?>,
    private val handledSuppressRequest: MutableState<Int>,
    private val handledRestoreRequest: MutableState<Int>,
    private val keyboardWantedState: MutableState<Boolean>,
    private val sheetController: SoftwareKeyboardController,
    private val voiceMessageDeliveryState2: MutableState<Boolean>,
    private val technicalTelemetryDeliveryState: MutableState<TextFieldValue>,
    private val rawImeTelemetryDeliveryState: MutableState<String?>,
    private val logScope: ScopeArgs,
) {
    suspend fun run() {
        // True only on a true-to-false transition: a previous value of true and a new value of
        // false gives true, while false to false or false to true gives false.
        val sheetClosed = expandedState.value && !expanded
        // Takes the first non-null of the three states, in this priority order. For example,
        // option sheet null, restore true and IME false gives true; if all three are null, the
        // result is false.
        val keyboardWanted = optionSheetVisibleState.value
            ?: restoreKeyboardState.value
            ?: imeVisibleState.value
            ?: false
        // When the focus rule asks to restore only prior input focus, a restore is allowed only if
        // the keyboard was wanted; otherwise it is always allowed.
        val keyboardAllowed = !composerState.focus.restoreOnlyPriorInputFocusAfterSheet || keyboardWanted
        // Blocks focus only when the dismissal check is on and the option sheet state is
        // explicitly false; a null state still allows it.
        val voiceModelFocusAllowed = !checkOptionSheetDismissal ||
            optionSheetVisibleState.value != false
        // Cleared after the reads at 37 and 42, so both see the value from before the close.
        if (sheetClosed) {
            optionSheetVisibleState.value = null
        }
        // A suppress request is pending while its counter differs from the last handled value. It
        // is consumed at 98, so one request suppresses only one close.
        val keyboardRestoreSuppressed = sheetClosed &&
            suppressRestoreRequest != handledSuppressRequest.value
        val keyboardRestoreRequested = sheetClosed &&
            restoreRequest != handledRestoreRequest.value
        val shouldRestoreKeyboard = if (keyboardAllowed && voiceModelFocusAllowed) {
            val wasExpanded = expandedState.value
            val restoreState = restoreKeyboardState.value
            (keepKeyboardOpen || restoreAfterOptionSheetClose || keyboardRestoreRequested) &&
                restoreState != false &&
                wasExpanded &&
                !expanded &&
                !keyboardRestoreSuppressed &&
                voiceModeEnabled &&
                voiceModelFocusEnabled &&
                voiceState == VoiceInputState.Idle
        } else {
            false
        }
        if (sheetClosed) {
            // Keeps the resolved wish before the transient states that fed it are reset to null.
            keyboardWantedState.value = keyboardWanted
            imeVisibleState.value = null
            restoreKeyboardState.value = null
        }
        if (expandedState.value != expanded) {
            val message = buildString {
                append("composer_plus_sheet_changed ")
                append("previousExpanded=").append(expandedState.value)
                append(" expanded=").append(expanded)
                append(" keepKeyboardOpen=").append(keepKeyboardOpen)
                append(" restoreAfterOptionSheetClose=").append(restoreAfterOptionSheetClose)
                append(" keyboardRestoreRequested=").append(keyboardRestoreRequested)
                append(" shouldRestoreKeyboard=").append(shouldRestoreKeyboard)
                append(" keyboardRestoreSuppressed=").append(keyboardRestoreSuppressed)
                append(" voiceState=").append(voiceState)
                append(" voiceModelFocusAllowed=").append(voiceModelFocusAllowed)
            }
            if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                message.startsWith("telemetry stage=debug_upload_blocked ")
            }
            AppLogger.shared.log("Corvid.App", message, null)
        }
        if (keyboardRestoreSuppressed) {
            val message = buildString {
                append("composer_keyboard_restore_suppressed ")
                append("trigger=plus_sheet_close")
                append(" reason=external_action")
            }
            if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                message.startsWith("telemetry stage=debug_upload_blocked ")
            }
            AppLogger.shared.log("Corvid.App", message, null)
            // Storing the counter marks this suppression as handled, so the next close restores
            // normally unless the counter changes again.
            handledSuppressRequest.value = suppressRestoreRequest
        }
        if (keyboardRestoreRequested) {
            handledRestoreRequest.value = restoreRequest
        }
        // Becomes the previous value that the next run compares against.
        expandedState.value = expanded
        if (shouldRestoreKeyboard) {
            val message = buildString {
                append("composer_keyboard_restore ")
                append("trigger=plus_sheet_close")
            }
            if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                message.startsWith("telemetry stage=debug_upload_blocked ")
            }
            AppLogger.shared.log("Corvid.App", message, null)
            // Runs last, after all states are settled. It passes the trigger name used in the log
            // line above, together with true.
            ChatButtons.awaitFocusAndLog(
                sheetController,
                voiceMessageDeliveryState2,
                technicalTelemetryDeliveryState,
                rawImeTelemetryDeliveryState,
                logScope,
                "plus_sheet_close",
                true,
            )
        }
    }
}
