package app.feedback

import app.telemetry.MetricKind
import app.telemetry.TechnicalAttributes
import app.telemetry.TelemetryPipeline

/**
 * Telemetry of one event-stream connection, made by SseClient.newSession: the "sse_connect"
 * operation ends once, in success when the stream opens or in failure when it closes first; a
 * stream that opened reports "sse_connection_closed" with how long it stayed connected.
 */
class SseStreamSession {
    var tracer: TelemetryPipeline? = null
    var requestId: String? = null
    var metricType: String? = null
    /** Start time (wall-clock ms) of the "sse_connect" operation; null when it was not reported. */
    var operation: Long? = null
    private val startNanos = System.nanoTime()
    private var openedAtNanos: Long? = null
    private var closed = false

    fun attributes(reason: ProgressReason?): Map<String, Any?> =
        mapOf("request_id" to requestId, "stream_scope" to metricType, "stream_attempt" to reason?.attempt?.toLong())

    /** Called once the server answered with the stream; a closed session stays closed. */
    @Synchronized
    fun markStarted() {
        if (closed || openedAtNanos != null) return
        openedAtNanos = System.nanoTime()
        finishConnect("success", null)
    }

    /** Only the first close reports; a terminal error is named in place of the reason. */
    @Synchronized
    fun close(reason: String = "cancelled", terminalError: Throwable? = null) {
        if (closed) return
        closed = true
        val openedAt = openedAtNanos
        if (openedAt == null) {
            finishConnect("fail", terminalError?.javaClass?.simpleName ?: reason.uppercase())
            return
        }
        report("sse_connection_closed") {
            it.putString("close_reason", reason)
            it.putLong(((System.nanoTime() - openedAt) / 1_000_000L).coerceAtLeast(0L), "connected_duration_ms")
        }
    }

    private fun finishConnect(status: String, errorCode: String?) {
        val startedAtMs = operation ?: return
        report("sse_connect") {
            it.putString("operation_id", requestId.orEmpty())
            it.putLong(startedAtMs, "operation_started_at_ms")
            it.putString("status", status)
            it.putLong(((System.nanoTime() - startNanos) / 1_000_000L).coerceAtLeast(0L), "duration_ms")
            it.putValue(errorCode, "error_code")
        }
    }

    private fun report(name: String, fill: (TechnicalAttributes) -> Unit) {
        val telemetry = tracer ?: return
        // Telemetry failures are swallowed so closing never throws.
        runCatching {
            telemetry.recordMetric(name, MetricKind.AVAILABILITY) { context ->
                val info = context as TechnicalAttributes
                info.putString("request_id", requestId.orEmpty())
                info.putString("stream_scope", metricType.orEmpty())
                fill(info)
            }
        }
    }
}
