package app.telemetry

/**
 * One timed operation [name] ([operationId], of session [sessionId]) reported to [telemetry]: its start as it is
 * made (recordStart), then its end or failure with the time it took. Telemetry failures never reach the caller.
 */
class TelemetrySpan(
    val telemetry: TelemetryPipeline,
    val name: String,
    val operationId: String,
    val sessionId: String,
    attributes: () -> Map<String, Any?>,
) {
    private val startedAtMs = recordStart(telemetry, name, operationId) { attributes() + ("session_id" to sessionId) }

    fun end(attributes: () -> Map<String, Any?>) = finish("success", null, attributes)

    fun fail(code: String, attributes: () -> Map<String, Any?>) = finish("fail", code, attributes)

    private fun finish(status: String, code: String?, attributes: () -> Map<String, Any?>) {
        val started = startedAtMs ?: return
        runCatching {
            telemetry.recordMetric(name, MetricKind.AVAILABILITY) { context ->
                val info = context as TechnicalAttributes
                attributes().forEach { (key, value) -> info.putValue(value, key) }
                info.putString("operation_id", operationId)
                info.putString("session_id", sessionId)
                info.putLong(System.currentTimeMillis() - started, "duration_ms")
                info.putString("status", status)
                if (code != null) info.putString("error_code", code)
            }
        }
    }
}
