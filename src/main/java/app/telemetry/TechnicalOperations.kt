package app.telemetry

/**
 * Every failure while starting a tracker becomes null, so callers must treat tracking as optional.
 */
internal object TechnicalOperations {
    fun start(
        telemetry: TelemetryPipeline,
        category: String,
        id: String,
        scopeId: String? = null,
        onComplete: (TechnicalOperation) -> Unit = {}
    ): SpanTracker? = runCatching {
        // A pipeline that is not ready or a blank id yields no tracker rather than an error.
        if (!telemetry.isReady() || id.isBlank()) return@runCatching null
        SpanTracker(telemetry, category, id, scopeId, onComplete)
    }.getOrNull() // Best-effort: any failure yields null

    /** [start] as the voice session starter names its arguments; no telemetry yields no tracker. */
    fun start(requestQueue: TelemetryPipeline?, operationId: String, correlationId: String, providerId: String?): SpanTracker? =
        requestQueue?.let { start(telemetry = it, category = operationId, id = correlationId, scopeId = providerId) }
}
