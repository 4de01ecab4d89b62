/*
 * Sends an artifact preparation request and suspends, for at most 30 seconds, until the pending
 * request under a fresh random id completes. The pending request is registered and the
 * ArtifactPrepareCoroutine watcher launched before the control request is sent. Every failure path
 * fails the pending request with its error. Only timeout and cancellation also try to cancel the
 * control request. The watcher is cancelled on every exit.
 */
package app.session2

import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.UUID
import java.util.concurrent.CancellationException

suspend fun CoroutineScope.prepareArtifactCoroutine(
    service: RemoteSessionRepository,
    hintedArtifactId: String,
    clientAtMessage: String,
    artifactFileRequest: Long?
): Any? {
    // This id ties together the pending request, the watcher and the control request sent below.
    val generateRequestId = UUID.randomUUID().toString()

    val channelDeferred = service.artifactPrepare.createPendingRequest(generateRequestId, hintedArtifactId, clientAtMessage, artifactFileRequest)
    val requestFuture = service.pendingRequests[hintedArtifactId]

    // UNDISPATCHED runs the block in place until its first suspension, so the watcher is active
    // before prepareArtifact is called.
    val repositoryTask = launch(start = CoroutineStart.UNDISPATCHED,
        block = ArtifactPrepareCoroutine(service, hintedArtifactId, requestFuture, generateRequestId))
    try {
        try {
            service.authClient.prepareArtifact(hintedArtifactId, clientAtMessage, generateRequestId)
            val result = withTimeout(30000L) { ServiceAwaitCoroutine(channelDeferred).await() }
            return result
        }  catch (e: TimeoutCancellationException) {
            // A timeout reaches callers as SessionError rather than as a cancellation.
            val wrapped = SessionError("Artifact preparation timed out.")
            service.artifactPrepare.failPendingRequest(generateRequestId, wrapped)
            // Failures while cancelling the control request are ignored
            runCatching { service.authClient.cancelControlRequest(hintedArtifactId, generateRequestId) }
            throw wrapped
        } catch (e: CancellationException) {
            service.artifactPrepare.failPendingRequest(generateRequestId, e)
            runCatching { service.authClient.cancelControlRequest(hintedArtifactId, generateRequestId) }
            throw e
        } catch (e: Exception) {
            // Other errors fail the pending request but leave the control request uncancelled.
            service.artifactPrepare.failPendingRequest(generateRequestId, e)
            throw e
        }
    } finally {
        repositoryTask.cancel(null)
    }
}
