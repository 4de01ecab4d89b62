/*
 * Opens one SSE stream through OkHttp's EventSources for a producer scope. It builds the request
 * from the given headers, starts a telemetry session and hands events to a TaskStore listener tied
 * to the scope and its job, then suspends until the flow closes.
 */
package app.feedback

import app.session.TaskStore
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.job
import okhttp3.Request
import okhttp3.sse.EventSources
import java.util.UUID

class SseConnectCoroutine(
    private val url: String,
    private val headers: Map<String, String>,
    private val transport: SseClient,
    private val eventListener: PreferencesInitializer<Unit>,
) {
    suspend fun run(scope: ProducerScope<RawSseEvent>) {
        val callerJob = scope.coroutineContext.job
        val requestBuilder = Request.Builder().url(url)
        headers.entries.forEach { (name, value) -> requestBuilder.addHeader(name, value) }
        // The check ignores case; a fresh UUID is added only when no X-Request-Id is given, since
        // newSession requires one.
        val hasRequestId = headers.keys.any { it.equals("X-Request-Id", ignoreCase = true) }
        if (!hasRequestId) { requestBuilder.header("X-Request-Id", UUID.randomUUID().toString()) }
        val request = requestBuilder.build()
        val reason = scope.coroutineContext[ProgressReason]
        val state = SseClient.newSession(transport, request, reason)
        val client = transport.client.value
        val listener = TaskStore(state, eventListener, scope, callerJob)

        // Adds "Accept: text/event-stream" when missing and enqueues the call.
        val eventSource = EventSources.createFactory(client).newEventSource(request, listener)

        // On close or cancellation, the session is closed before the event source is cancelled.
        scope.awaitClose {
            state.close()
            eventSource.cancel()
        }
    }
}
