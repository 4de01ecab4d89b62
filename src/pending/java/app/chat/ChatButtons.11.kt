package app.chat

import A1.P0_2
import A1.z1_2
import Ed.x_2
import K1.Q_2
import O0.a0_2
import O0.b_2
import P1.y_2
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import f1.i_2
import f1.k_2
import f1.r_2

// Excerpt from the object ChatButtons. This part covers the coroutine that waits for focus and logs
// the layout and keyboard state, the teardown of a keyboard session, a line counter and a flag reader.
// Members used here and declared elsewhere in the object:
//   fun unwrapBoolean(state: O0.b1_2<Boolean>): Boolean
//   fun setBooleanState(state: O0.a0_2<Boolean>, value: Boolean)
object ChatButtons {
    /**
     * Waits until the laid-out text equals the editor text before requesting focus, logging the
     * mismatch first; returns at once if the editor is hidden.
     */
    suspend fun awaitFocusAndLog(
        keyboardController: z1_2?,
        editorVisible: a0_2<Boolean>,
        editorValue: a0_2<y_2>,
        layoutText: a0_2<String?>,
        focusRequest: r_2,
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
        x_2.o(b_2.I { Triple(layoutText.value, editorValue.value, editorVisible.value) }) { (layout, value, visible) ->
            visible && layout == value.a.b
        }
        // Visibility is checked again because it may change while suspended; a failed focus
        // request is caught and skips showing the keyboard.
        if (unwrapBoolean(editorVisible)) {
            val focusResult = runCatching { r_2.b(focusRequest) }
            if (focusResult.isSuccess && editorVisible.value && showKeyboard) {
                if (keyboardController != null) {
                    (keyboardController as P0_2).b()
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
        focusHolder: i_2,
        keyboardController: z1_2?,
        editingState: a0_2<Boolean>,
    ) {
        setBooleanState(editingState, false)
        composerState.session.keyboardRequest?.active = false
        (focusHolder as k_2).b(true)
        if (keyboardController != null) {
            (keyboardController as P0_2).a()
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

    fun readBooleanState(state: a0_2<Boolean>): Boolean {
        return state.value
    }
}
