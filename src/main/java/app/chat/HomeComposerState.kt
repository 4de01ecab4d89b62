package app.chat

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/** The home composer as voiceStartAction reads it: its shown UI, whose input field may hold the focus. */
class HomeComposerState(var ui: HomeComposerUi? = null)

class HomeComposerUi(var inputState: HomeComposerInput? = null)

class HomeComposerInput(var focused: Boolean = false)

/** The error dialog of the screen that starts voice (voiceStartAction hands it to the session's content). */
class TeamDashboardListContent

/** Drops the composer's focus and hides the keyboard, so the voice orb shows over a closed composer. */
fun clearComposerFocus(focusManager: FocusManager, keyboardController: SoftwareKeyboardController) {
    focusManager.clearFocus(true)
    keyboardController.hide()
}
