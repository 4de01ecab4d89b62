package app.session2

import app.model.ArtifactPrepareControlResponse
import kotlinx.coroutines.CompletableDeferred

/**
 * The artifact prepare requests waiting for their control response on the session's event stream: a request is
 * registered under its request id, and [handleArtifactPrepare] (PendingUploader, the stream's collector) completes the
 * one the response names. (Written from its caller; no file shows the class.)
 */
class ArtifactPrepareRepository {
    /** The waiting requests by request id (the prepare call that sends a request puts its deferred here). */
    val pending = LinkedHashMap<String, CompletableDeferred<ArtifactPrepareControlResponse>>()

    /** Completes the request the response names; a response with an error fails it, one nobody waits for is dropped. */
    fun handleArtifactPrepare(response: ArtifactPrepareControlResponse) {
        val waiting = synchronized(pending) { pending.remove(response.requestID) } ?: return
        val error = response.error
        if (error != null) waiting.completeExceptionally(SessionError(error)) else waiting.complete(response)
    }

    /**
     * Registers the prepare request [requestId] (of [sessionId]'s file [path], [size] bytes when known) and returns
     * what its control response completes (prepareArtifactCoroutine waits on it).
     */
    fun createPendingRequest(requestId: String, sessionId: String, path: String, size: Long?): CompletableDeferred<ArtifactPrepareControlResponse> =
        CompletableDeferred<ArtifactPrepareControlResponse>().also { synchronized(pending) { pending[requestId] = it } }

    /** Fails the waiting request [requestId] with [error] (a timeout, a cancellation or a failed send). */
    fun failPendingRequest(requestId: String, error: Throwable) {
        synchronized(pending) { pending.remove(requestId) }?.completeExceptionally(error)
    }
}
