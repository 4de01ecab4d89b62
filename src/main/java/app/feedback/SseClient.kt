/*
 * Builds the OkHttp client for server-sent event streams and turns a connection into a cold flow
 * of raw events driven by SseRetryCoroutine. The companion creates each request's session, which
 * carries telemetry, the request id and a metric type, and records the connect start.
 */
package app.feedback

import app.message.cache.MemoryLimits
import app.telemetry.TelemetryPipeline
import app.telemetry.recordStart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class SseClient(
    private val config: RemoteApiVersionInterceptor,
    private val userAgentInterceptor: UserAgentInterceptor,
    private val tracer: TelemetryPipeline,
) {
    /**
     * Zero timeouts mean no limit, so a long-lived stream is not cut off; the client is built
     * once, on first use, from the base client.
     */
    val client: Lazy<OkHttpClient> = lazy {
        config.baseClient(userAgentInterceptor).newBuilder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .writeTimeout(0, TimeUnit.MILLISECONDS)
            .callTimeout(0, TimeUnit.MILLISECONDS)
            .build()
    }

    fun connect(
        url: String,
        headers: LinkedHashMap<String, String>,
        payloadBudgetPolicy: MemoryLimits,
        handler: () -> Unit,
    ): Flow<RawSseEvent> {
        val retry = SseRetryCoroutine(url, this, payloadBudgetPolicy, headers, handler)
        // A zero buffer makes each event a hand-off: the producer suspends until the collector
        // takes it.
        return callbackFlow<RawSseEvent> { retry.run(this) }.buffer(0)
    }

    companion object {
        fun newSession(sseClient: SseClient, request: Request, reason: ProgressReason?): SseStreamSession {
            val payloadMetricType = reason?.label
                ?: if ("sessions" in request.url.pathSegments) "conversation" else "system"
            val telemetry = sseClient.tracer
            val operationKey = requireNotNull(request.header("X-Request-Id"))
            val state = SseStreamSession()
            state.tracer = telemetry
            state.requestId = operationKey
            state.metricType = payloadMetricType
            state.operation = recordStart(telemetry, "sse_connect", operationKey) {
                state.attributes(reason)
            }
            return state
        }
    }
}
