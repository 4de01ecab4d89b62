/*
 * Logs press transitions. While pressed, it marks the press reported and logs pressed=true. After
 * release, a reported press is logged once as pressed=false and cleared.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger

private fun attachmentPressLog(action: String?, pressed: MutableState<Boolean>, reported: MutableState<Boolean>) {
    if (action == null) return
    if (pressed.value) {
        reported.value = true
        AppLogger.e("Demo.App", "composer_attachment_press action=$action pressed=true")
        return
    }
    if (reported.value) {
        reported.value = false
        AppLogger.e("Demo.App", "composer_attachment_press action=$action pressed=false")
    }
}
