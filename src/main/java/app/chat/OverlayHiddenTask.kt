/*
 * When the effect is disposed, sets the tracker's duration to delayMs, then logs a warning that
 * names the attempt and scope.
 */
package app.chat

import androidx.compose.runtime.DisposableEffectResult
import app.diagnostics.AppLogger
import app.navigation.NavScope
import app.navigation.NavigationController

class OverlayHiddenTask(
    val tracker: NavigationController,
    val delayMs: Long,
    val attempt: Int?,
    val scope: NavScope,
) : DisposableEffectResult {
    override fun dispose() {
        tracker.setDuration(delayMs)
        // A null attempt is concatenated as the text null.
        val message = "composer_camera_overlay_hidden attempt=" + attempt + " scope=" + scope
        if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
            message.startsWith("telemetry stage=debug_upload_blocked ")
        }
        AppLogger.logger.logWarn("Alnevio.App", message, null)
    }
}
