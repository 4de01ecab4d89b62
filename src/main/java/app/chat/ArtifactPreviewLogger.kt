/*
 * Logs an info event when an artifact image preview opens, recording the constructor's animated
 * flag, with zoom always reported as enabled.
 */
package app.chat

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope

internal class ArtifactPreviewLogger(
    private val animated: Boolean,
) {
    operator fun invoke(attachmentLayout: CoroutineScope) {
        AppLogger.i(Tags.ALNEVIO_APP, "artifact-image event=preview_open animated=$animated zoom_enabled=true")
    }
}
