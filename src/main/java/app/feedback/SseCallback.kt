package app.feedback

import app.message.cache.MemoryLimits
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Reads the event stream of an enqueued SSE call into [scope], event by event: each event waits
 * until the collector takes it. [handler] runs once the server has answered with the stream. An
 * error status closes the flow with UnexpectedStatusException, a network failure with
 * TransportException; after the consumer cancelled ([cancellation]) failures are not reported.
 */
internal fun createCallback(
    state: SseStreamSession,
    scope: ProducerScope<RawSseEvent>,
    handler: () -> Unit,
    payloadBudgetPolicy: MemoryLimits,
    cancellation: Job,
): Callback = object : Callback {
    override fun onFailure(call: Call, e: IOException) {
        state.close("failed", e)
        if (!cancellation.isCancelled) scope.close(TransportException(e))
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (!it.isSuccessful) {
                val body = runCatching { it.body.string() }.getOrNull()
                val error = UnexpectedStatusException(it.code, body?.ifBlank { null }, it.header("X-Request-Id"))
                state.close("failed", error)
                scope.close(error)
                return
            }
            state.markStarted()
            handler()
            try {
                // One event's data may use at most a 64th of the heap (2 to 8 MiB).
                SseLineParser(it.body.source(), payloadBudgetPolicy.heapSixtyFourth()) { event ->
                    scope.trySendBlocking(event).getOrThrow()
                }.readEvents()
                state.close("completed")
                scope.close()
            } catch (e: Throwable) {
                state.close("failed", e)
                if (!cancellation.isCancelled) {
                    scope.close(if (e is IOException && e !is SseEventTooLargeException) TransportException(e) else e)
                }
            }
        }
    }
}
