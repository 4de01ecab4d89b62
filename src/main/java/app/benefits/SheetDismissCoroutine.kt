/*
 * Waits one frame so the focus target is attached, then requests focus and shows the software
 * keyboard when a controller is given.
 */
package app.benefits

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.auth4.StartupActions
import androidx.compose.ui.focus.FocusRequester

internal class SheetDismissCoroutine(
    private val sheet: FocusRequester,
    private val callback: SoftwareKeyboardController?
) {
    suspend fun run() {
        withFrameNanos(StartupActions(15))
        sheet.requestFocus()
        callback?.show()
    }
}
