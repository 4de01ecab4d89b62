package app.benefits

import androidx.compose.runtime.withFrameNanos
import app.bridge.ComposerFocus
import app.auth4.StartupActions
import androidx.compose.ui.focus.FocusRequester

internal class SheetDismissCoroutine(
    private val sheet: FocusRequester,
    private val callback: ComposerFocus?
) {
    suspend fun run() {
        // Waits one frame before acting on the sheet, then the optional callback runs last.
        withFrameNanos(StartupActions(15))
        sheet.requestFocus()
        callback?.b()
    }
}
