package app.session2

import app.model.ArtifactFileRequest
import app.model.DeliveredArtifactFile
import com.alnevio.mobile.data.repositories.RemoteSessionRepository

// ArtifactDownloadTask's fallback (written from its call; no file holds the class).
/**
 * The catalog recovery of an artifact download (`artifact_download event=current_catalog_recovery`): the file at
 * [path] is looked up in the session's current artifact list and its download URL asked for by the listed file's
 * id, without the version the failed request named (guess from the names: the frame shows only `invoke(path)`).
 * A file the list no longer holds fails as not found.
 */
internal class FetchArtifactCoroutine(
    private val repository: RemoteSessionRepository,
    private val request: ArtifactFileRequest,
) {
    suspend operator fun invoke(path: String): String {
        val listed = repository.findArtifact(request.sessionID, path, request.filename, null, null) as? DeliveredArtifactFile
            ?: throw java.io.FileNotFoundException(path)
        return repository.getArtifactDownloadUrl(request.sessionID, listed.path, listed.fileID, null)
    }
}
