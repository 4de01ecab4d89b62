package app.session

import app.feedback.PreferencesInitializer
import app.feedback.RawSseEvent
import app.feedback.SseStreamSession
import app.feedback.TransportException
import app.feedback.UnexpectedStatusException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import java.io.IOException

/**
 * The event-source listener of `app.feedback.SseConnectCoroutine`, in the steps of the stream
 * callback (`createCallback`): an answer other than 2xx fails the flow with its status; an open
 * stream marks the session started and runs [onOpen]; each event goes to [scope]; the stream's end
 * closes the flow, a failure closes it with the error unless the caller was cancelled.
 */
class TaskStore(
    private val state: SseStreamSession,
    private val onOpen: PreferencesInitializer<Unit>,
    private val scope: ProducerScope<RawSseEvent>,
    private val cancellation: Job,
) : EventSourceListener() {
    override fun onOpen(eventSource: EventSource, response: Response) {
        state.markStarted()
        onOpen()
    }

    override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
        scope.trySendBlocking(RawSseEvent(id, type, data)).getOrThrow()
    }

    override fun onClosed(eventSource: EventSource) {
        state.close("completed")
        scope.close()
    }

    override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
        val error = if (response != null && !response.isSuccessful) {
            val body = runCatching { response.body.string() }.getOrNull()
            UnexpectedStatusException(response.code, body?.ifBlank { null }, response.header("X-Request-Id"))
        } else if (t is IOException) {
            TransportException(t)
        } else {
            t ?: IOException("event stream failed")
        }
        state.close("failed", error)
        if (!cancellation.isCancelled) scope.close(error)
    }
}
