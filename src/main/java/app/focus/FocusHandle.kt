package app.focus

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

/**
 * The composer's focus as its effects hand it on (input requests, the new-task send, the mode
 * sheets): Compose's [FocusManager] of the screen, with the [FocusRequester] of the composer's
 * field when one is known.
 */
class FocusHandle(
    private val manager: FocusManager?,
    private val requester: FocusRequester? = null,
) {
    /** Asks the composer's field for focus; false while the field is not placed yet. */
    fun requestFocus(): Boolean =
        requester != null && runCatching { requester!!.requestFocus() }.isSuccess

    fun clearFocus(force: Boolean = false) {
        manager?.clearFocus(force)
    }
}
