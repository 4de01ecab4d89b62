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

    /** The operation keys under the name app.voice6.ActionHandler reads them. */
    val reservedKeys: Set<String>
        get() = allowedKeys

    fun TelemetryPipeline.emitOperation(
        name: String,
        operation: TechnicalOperation,
        extraAttributes: (TechnicalAttributes) -> Unit
    ) {
        // Operations are recorded as availability metrics, not performance ones.
        recordMetric(name, MetricKind.AVAILABILITY) { context ->
            technicalOperationAttributes(operation, context as TechnicalAttributes, extraAttributes)
        }
    }

    /**
     * The operation's attributes, as the app.voice6.ActionHandler kind 4 writes them
     * (it replaces the copy written here before): START has no duration, other statuses a non-negative one, and only
     * FAIL carries an error code of 1 to 256 characters; the caller's attributes go in first and may not use the
     * operation keys.
     */
    fun technicalOperationAttributes(operation: TechnicalOperation, payload: TechnicalAttributes, extraAttributes: (TechnicalAttributes) -> Unit) {
        app.voice6.ActionHandler(operation, 4, extraAttributes).invoke(payload)
    }

    /** [emitOperation] in the static form the SpanTracker calls, with its callback (ActionHandler kind 3). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun report(pipeline: TelemetryPipeline, name: String, operation: TechnicalOperation, extraAttributes: Function1<*, *>) =
        pipeline.emitOperation(name, operation, extraAttributes as (TechnicalAttributes) -> Unit)
}
