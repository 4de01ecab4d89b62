package app.session2

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ArtifactFileRequest

/**
 * Logs the uploaded-ID download route, then hands the ID to the uploader.
 */
private class ArtifactDownloadContinuation(
    private val download: ArtifactFileRequest,
    private val uploader: TokenRefreshCoroutine,
) {
    suspend fun run(uploadedId: String): Any? {
        // Only the session ID is logged, not the uploaded ID.
        AppLogger.log(
            LogLevel.INFO,
            "App.State",
            "artifact_download route=uploaded_id sid=" + download.sessionID,
            null,
        )
        return uploader.invokeSuspend(uploadedId)
    }
}
