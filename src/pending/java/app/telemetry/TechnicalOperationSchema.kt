package app.telemetry

internal object TechnicalOperationSchema {
    /**
     * The keys a technical operation may carry; attributes outside this set are not part of the
     * schema.
     */
    val allowedKeys = setOf(
        "operation_schema_version", "operation_id", "operation_scope_id",
        "operation_started_at_ms", "status", "duration_ms", "error_code"
    )

    fun TelemetryPipeline.emitOperation(
        name: String,
        operation: TechnicalOperation,
        extraAttributes: (MutableMap<String, Any>) -> Unit
    ) {
        // Operations are recorded as availability metrics, not performance ones.
        recordMetric(name, MetricKind.AVAILABILITY) { context ->
            technicalOperationAttributes(operation, context, extraAttributes)
        }
    }
}
