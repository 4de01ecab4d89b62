/*
 * Sends one authenticated request for a remote file. Around the call, it checks that the
 * preparation target's owner still passes its check and re-requires the session owner for the
 * file, both before and after. A failed owner check throws a cancellation with
 * REMOTE_FILE_OWNER_CHANGED.
 */
package app.session2

import app.model.AuthSession
import app.model.RemoteFilePreparationTarget
import com.alnevio.mobile.data.repositories.RemoteFileResponse
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import java.util.concurrent.CancellationException

private class RemoteFileCompletion(
    private val scope: RemoteFilePreparationTarget,
    private val repository: RemoteSessionRepository,
    private val target: AuthSession,
    private val fileId: String,
) {
    suspend operator fun invoke(path: String, method: String, body: Map<String, Any?>?): RemoteFileResponse {
        if (scope.owner?.check() != true) throw CancellationException("REMOTE_FILE_OWNER_CHANGED")
        val session = RemoteSessionRepository.requireSessionOwner(repository, target, fileId)
        val payload = body?.let { repository.moshi.adapter(Map::class.java).toJson(it) }
        // DELETE requests and paths ending in /complete expect no response body, so a placeholder
        // response with an empty file id is returned.
        val result = if (method == "DELETE" || path.endsWith("/complete")) {
            repository.apiClient.sendWithoutResult(path, method, session.user.id, session.accessToken, body = payload)
            RemoteFileResponse(fileID = "")
        } else {
            repository.apiClient.get(path, method, session.user.id, session.accessToken, body = payload, responseType = RemoteFileResponse::class.java)
        }
        // Repeating both checks after the network call rejects a result obtained while ownership
        // changed mid-request.
        RemoteSessionRepository.requireSessionOwner(repository, target, fileId)
        if (scope.owner?.check() != true) throw CancellationException("REMOTE_FILE_OWNER_CHANGED")
        return result
    }
}
