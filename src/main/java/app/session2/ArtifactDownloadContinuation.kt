package app.session2

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ArtifactFileRequest

/**
 * Logs the uploaded-ID download route, then hands the ID to the uploader.
 */
internal class ArtifactDownloadContinuation(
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

    // How ArtifactDownloadTask calls it.
    /** [run] for the uploaded id [path]: the artifact's download URL. */
    suspend operator fun invoke(path: String): String = run(path) as String
}
