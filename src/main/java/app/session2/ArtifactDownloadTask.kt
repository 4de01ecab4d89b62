package app.session2

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ArtifactFileRequest
import com.alnevio.mobile.data.repositories.ConversationSupport

internal class ArtifactDownloadTask(private val downloader: ArtifactDownloadContinuation, private val policy: ArtifactFileRequest, private val fallback: FetchArtifactCoroutine) {
    suspend operator fun invoke(path: String): String = try { downloader.invoke(path) } catch (error: Exception) {
        // The fallback is tried only for not-found errors when unversioned revalidation is on;
        // every other failure is rethrown.
        if (!policy.revalidateUnversioned || !ConversationSupport.isNotFoundError(error)) throw error
        AppLogger.log(LogLevel.INFO, "Nimbus.State", "artifact_download event=current_catalog_recovery", null)
        fallback.invoke(path)
    }
}
