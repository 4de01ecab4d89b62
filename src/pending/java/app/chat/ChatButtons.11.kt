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

// Excerpt from the object ChatButtons. This part covers the teardown of a keyboard session (the
// focus wait, the line counter and the flag reader it held stand in ChatButtons.kt).
// Members used here and declared elsewhere in the object:
//   fun unwrapBoolean(state: State<Boolean>): Boolean
//   fun setBooleanState(state: MutableState<Boolean>, value: Boolean)
object ChatButtons {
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
}
