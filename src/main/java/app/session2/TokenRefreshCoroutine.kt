/*
 * Handles one incoming token. It first stores the token in the shared latestToken reference, so
 * the holder sees it even if the call then throws. It throws UnchangedValueException when the
 * token equals newEtag. Otherwise it requests an artifact download URL for the session's artifact,
 * the new head revision and the access token.
 */
package app.session2

import app.model.ArtifactFileRequest
import app.model.AuthSession
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import kotlin.jvm.internal.Ref

internal class TokenRefreshCoroutine(
    private val latestToken: Ref.ObjectRef<String>,
    private val newEtag: String,
    private val repository: RemoteSessionRepository,
    private val artifact: ArtifactFileRequest,
    private val newHeadRevisionId: String,
    private val session: AuthSession
) {
    suspend fun invokeSuspend(token: String): Any? {
        latestToken.element = token
        if (token == newEtag) throw UnchangedValueException()
        return repository.getArtifactDownloadUrl(
            artifact.sessionID,
            token,
            newHeadRevisionId,
            session.accessToken,
        )
    }
}
