package app.benefits

import androidx.compose.runtime.withFrameNanos
import app.bridge.ComposerFocus
import app.auth4.StartupActions

internal class SheetDismissCoroutine(
    private val sheet: f1.r_2,
    private val callback: ComposerFocus?
) {
    suspend fun run() {
        // Waits one frame before acting on the sheet, then the optional callback runs last.
        withFrameNanos(StartupActions(15))
        f1.r_2.b(sheet)
        callback?.b()
    }
}
