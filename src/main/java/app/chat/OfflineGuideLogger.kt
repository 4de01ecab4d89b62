/*
 * Logs the view mode of the offline connection guide as a locale-independent lowercase name.
 */
package app.chat

import app.diagnostics.AppLogger
import java.util.Locale

internal class OfflineGuideLogger(
    private val guide: ViewMode,
) {
    fun log() {
        AppLogger.infoState(
            "offline_connection_guide product=${guide.name.lowercase(Locale.ROOT)}",
        )
    }
}
