package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.flow.first
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusManager

// Excerpt from the object ChatButtons. This part covers the coroutine that waits for focus and logs
// the layout and keyboard state, the teardown of a keyboard session, a line counter and a flag reader.
// Members used here and declared elsewhere in the object:
//   fun unwrapBoolean(state: State<Boolean>): Boolean
//   fun setBooleanState(state: MutableState<Boolean>, value: Boolean)
object ChatButtons {
    /**
     * Waits until the laid-out text equals the editor text before requesting focus, logging the
     * mismatch first; returns at once if the editor is hidden.
     */
    suspend fun awaitFocusAndLog(
        keyboardController: SoftwareKeyboardController?,
        editorVisible: MutableState<Boolean>,
        editorValue: MutableState<TextFieldValue>,
        layoutText: MutableState<String?>,
        focusRequest: FocusRequester,
        trigger: String,
        showKeyboard: Boolean,
    ) {
        if (!unwrapBoolean(editorVisible)) return
        val text = editorValue.value.a.b
        if (layoutText.value != text) {
            val message = "composer_focus_layout_wait trigger=$trigger text_length=${text.length} " +
                "layout_length=${layoutText.value?.length ?: 0} " +
                "selection_offset=${Q_2.f(editorValue.value.b)}"
            AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null)
        }
        // Suspends until the laid-out text matches the editor text
        (snapshotFlow { Triple(layoutText.value, editorValue.value, editorVisible.value) }).first() { (layout, value, visible) ->
            visible && layout == value.a.b
        }
        // Visibility is checked again because it may change while suspended; a failed focus
        // request is caught and skips showing the keyboard.
        if (unwrapBoolean(editorVisible)) {
            val focusResult = runCatching { focusRequest.requestFocus() }
            if (focusResult.isSuccess && editorVisible.value && showKeyboard) {
                if (keyboardController != null) {
                    ((keyboardController as SoftwareKeyboardController)).show()
                }
                val message = "composer_keyboard_show trigger=$trigger"
                if (
                    !message.startsWith("technical_event ", false) &&
                    !message.startsWith("technical_telemetry ", false)
                ) {
                    // The result of this check is discarded, so the message is always written.
                    message.startsWith("telemetry stage=debug_upload_blocked ", false)
                }
                AppLogger.write("Alnevio.App", message, null)
            }
        }
    }

    /**
     * Clears editing state and the pending keyboard request before dropping focus, then hides the
     * keyboard when a controller exists.
     */
    fun finishKeyboardSession(
        composerState: ComposerState3,
        focusHolder: FocusManager,
        keyboardController: SoftwareKeyboardController?,
        editingState: MutableState<Boolean>,
    ) {
        setBooleanState(editingState, false)
        composerState.session.keyboardRequest?.active = false
        ((focusHolder as FocusManager)).clearFocus(true)
        if (keyboardController != null) {
            ((keyboardController as SoftwareKeyboardController)).hide()
        }
    }

    /**
     * Counts newline-separated lines, so an empty string is one line and "a\nb\n" is three.
     */
    fun countLines(s: String): Int {
        if (s.isEmpty()) return 1
        var n = 1
        for (ch in s) {
            if (ch == '\n') n++
        }
        return n
    }

    fun readBooleanState(state: MutableState<Boolean>): Boolean {
        return state.value
    }
}
