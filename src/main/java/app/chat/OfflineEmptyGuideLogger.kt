/*
 * Logs one state line with the view mode's name lowercased under Locale.ROOT, so the device locale
 * cannot change the logged text.
 */
package app.chat

import app.diagnostics.AppLogger
import java.util.Locale

internal class OfflineEmptyGuideLogger(
    private val product: ViewMode,) {
    suspend fun run() {
        val productName = product.name.lowercase(Locale.ROOT)
        AppLogger
            .infoState("offline_empty_guide product=$productName")
    }
}
