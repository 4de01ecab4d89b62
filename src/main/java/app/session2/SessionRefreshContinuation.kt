/*
 * Refreshes the stored session through the repository, using the given attachment's path and mtime
 * as the refresh arguments.
 */
package app.session2

import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import app.session2.CatalogArtifactReference as AttachmentMetadata

class SessionRefreshContinuation(private val repository: RemoteSessionRepository, private val sessionId: String) {
    suspend operator fun invoke(attachment: AttachmentMetadata) =
        repository.refreshSession(sessionId, attachment.path, attachment.mtime)
}
