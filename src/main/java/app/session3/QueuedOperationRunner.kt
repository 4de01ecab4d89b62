/*
 * Runs one queued composer operation for a session as a coroutine body. It first checks that the
 * entry is still live, then either blocks it or sends it through the repository. A send failure
 * falls back to the unknown-result path.
 */
package app.session3

import kotlinx.coroutines.CoroutineScope
import app.diagnostics.AppLogger
import app.model.ComposerOperation
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield

internal class QueuedOperationRunner(
    private val owner: ComposerQueueState,
    private val entry: FlowState,
    private val sessionId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val store = owner
        val currentEntry = entry
        val source = currentEntry.source
        // Suspends once so other queued work can run, then re-checks state that may have changed
        // meanwhile.
        yield()
        if (store.disposed) return
        // Identity check: a replaced or removed request entry is not sent.
        if (store.requests[source.requestID] !== currentEntry) return
        if (source.operation in listOf(ComposerOperation.ADD, ComposerOperation.STEER) && !store.canSend()) {
            store.removeOperation(currentEntry)
            store.removePendingMessage(source.requestID)
            // A blocked ADD is deferred for later, while a blocked STEER is reported as successful
            // through its callback.
            if (source.operation == ComposerOperation.ADD) store.deferOperation(currentEntry)
            else currentEntry.onSuccess?.invoke()
            AppLogger.infoSend(
                "composer_queue_blocked sid=$sessionId requestID=${source.requestID} operation=${source.operation} reason=execution_or_model_unavailable"
            )
            return
        }
        try {
            store.repository.sendOperation(sessionId, source)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (_: Exception) {
            // An unknown result is reported only if the entry is still current after the failed
            // send.
            if (store.requests[source.requestID] === currentEntry) {
                store.onUnknownResult(currentEntry)
            }
        }
    }
}
