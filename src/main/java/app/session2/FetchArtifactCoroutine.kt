/*
 * Prepares an artifact and then fetches it through the repository passed as artifactFileRequest,
 * returning whatever fetchArtifact returns. The prepare step must return a result, and that
 * result's first value must equal authData.artifactId. If either check fails,
 * ArtifactErrors.unavailable is thrown. The succeeded flag is shared with the fetch step through
 * SetFlagAction.
 */
package app.session2

import app.model.AuthSession
import app.model.ArtifactFileRequest
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import kotlin.jvm.internal.Ref

suspend fun fetchArtifactCoroutine(
    succeeded: Ref.BooleanRef,
    authData: ArtifactFileRequest,
    config: AuthSession,
    channelId: String,
    messageId: ErrorHandlerLambda?,
    hintedArtifactId: String,
    artifactFileRequest: RemoteSessionRepository
): Any? {
    var safeRun = artifactFileRequest
    // The flag is set before any repository call, so it is already true if either check below
    // throws.
    succeeded.element =  true
    val sessionId = authData.sessionId
    val artifactId = authData.artifactId
    val filePath = authData.filePath
    val authState = config.authToken  // authToken
    val clientAtMessage = channelId
    val prepared = safeRun.prepareArtifact(sessionId, artifactId, filePath, clientAtMessage, authState)  // prepareArtifact
    if (prepared == null) throw ArtifactErrors.unavailable
    val fullArtifactId = prepared.first
    // A mismatched id fails with the same error as a null result.
    if (fullArtifactId != authData.artifactId) throw ArtifactErrors.unavailable
    val downloadedArtifactId = prepared.second
    val fetchedParserVersion = prepared.artifactId
    // The prepared artifactId is passed on only when it is non-null and differs from the hint. For
    // example, hint "a" with prepared "b" gives "b"; prepared "a" or null gives null.
    val attachedArtifactId = if (fetchedParserVersion != null && fetchedParserVersion != hintedArtifactId) {
        fetchedParserVersion
    } else {
        null
    }
    val setAssetTokenAction = SetFlagAction(succeeded)
    return safeRun.fetchArtifact(sessionId, fullArtifactId, downloadedArtifactId, clientAtMessage, authState, attachedArtifactId, setAssetTokenAction, hintedArtifactId, messageId)  // fetchArtifact
}
