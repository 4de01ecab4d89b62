package app.chat

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.runtime.MutableState
import app.focus.FocusHandle
import app.log.AppLog

/**
 * The composer's keyboard as its focus effects reach it: the software
 * keyboard of the screen, shown again when the composer regains input.
 */
internal class ComposerFocus(private val keyboard: SoftwareKeyboardController?) {
    fun showKeyboard() {
        keyboard?.show()
    }
}

/**
 * A pending input request of the composer (InputRequestJob): the cursor goes to the end of the
 * text, the composer is marked focused and expanded, the keyboard asked for, and the field
 * focused. [reason] names the request in the log when [log] is set.
 */
internal fun requestComposerInput(
    textState: TextFieldStateHolder,
    focusedState: MutableState<Boolean>,
    expandedState: MutableState<Boolean>,
    keyboardState: MutableState<Boolean>,
    focusHandle: FocusHandle,
    reason: String,
    log: Boolean,
) {
    if (log) AppLog.info("composer_input_request reason=$reason")
    val value = textState.valueState.value
    textState.valueState.value = value.copy(selection = TextRange(value.text.length))
    expandedState.value = true
    focusedState.value = true
    keyboardState.value = true
    focusHandle.requestFocus()
}

/**
 * Gives the composer its keyboard back after an attachment draft was added
 * (AttachmentDraftCoroutine): the restore's reason is kept as the pending one, the restore
 * counter steps on, the field is focused and the keyboard shown.
 */
internal fun restoreComposerKeyboard(
    focus: ComposerFocus,
    pendingReason: MutableState<String?>,
    restoreCount: MutableState<Int?>,
    lastReason: MutableState<String?>,
    focusRequester: FocusRequester,
    reason: String,
    log: Boolean,
) {
    if (log) AppLog.info("composer_keyboard_restore reason=$reason")
    pendingReason.value = reason
    restoreCount.value = (restoreCount.value ?: 0) + 1
    lastReason.value = reason
    runCatching { focusRequester.requestFocus() }
    focus.showKeyboard()
}
