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
}
