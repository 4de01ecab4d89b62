package app.telemetry

/**
 * Reports the start of technical operation [name] (status "start", its id and start time, plus
 * the caller's attributes) and returns that start time in wall-clock ms. A pipeline that is not
 * ready or a blank id gives null, and telemetry failures never reach the caller.
 */
fun recordStart(
    telemetry: TelemetryPipeline,
    name: String,
    operationId: String,
    attributes: () -> Map<String, Any?>,
): Long? = runCatching {
    if (!telemetry.isReady() || operationId.isBlank()) return@runCatching null
    val startedAtMs = System.currentTimeMillis()
    telemetry.recordMetric(name, MetricKind.AVAILABILITY) { context ->
        val info = context as TechnicalAttributes
        attributes().forEach { (key, value) -> info.putValue(value, key) }
        info.putString("operation_id", operationId)
        info.putLong(startedAtMs, "operation_started_at_ms")
        info.putString("status", "start")
    }
    startedAtMs
}.getOrNull()
