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

    /** Voice (session 37): the operation keys under the name app.voice6.ActionHandler reads them. */
    val reservedKeys: Set<String>
        get() = allowedKeys

    fun TelemetryPipeline.emitOperation(
        name: String,
        operation: TechnicalOperation,
        extraAttributes: (TechnicalAttributes) -> Unit
    ) {
        // Operations are recorded as availability metrics, not performance ones.
        recordMetric(name, MetricKind.AVAILABILITY) { context ->
            app.voice6.ActionHandler(operation, 4, extraAttributes).invoke(context as TechnicalAttributes)
        }
    }

    /**
     * Validates the operation before any write: START has no duration, other statuses a
     * non-negative one, and only FAIL carries an error code of 1 to 256 characters. The caller's
     * attributes go in first and may not use the operation keys.
     */
    fun technicalOperationAttributes(operation: TechnicalOperation, payload: TechnicalAttributes, extraAttributes: (TechnicalAttributes) -> Unit) {
        require(operation.id.length in 1..256 && !operation.id.isBlank())
        operation.scopeId?.let { require(it.length in 1..256 && !it.isBlank()) }
        require(operation.startedAtMs >= 0L)
        val durationMs = operation.durationMs
        if (operation.status == PageOpenResult.START) require(durationMs == null) else require(durationMs != null && durationMs >= 0L)
        val errorCode = operation.errorCode
        if (operation.status == PageOpenResult.FAIL) require(errorCode != null && errorCode.length in 1..256 && !errorCode.isBlank()) else require(errorCode == null)
        extraAttributes(payload)
        require(payload.attributes.keys.none { it in allowedKeys })
        payload.putLong(1L, "operation_schema_version")
        payload.putString("operation_id", operation.id)
        operation.scopeId?.let { payload.putString("operation_scope_id", it) }
        payload.putLong(operation.startedAtMs, "operation_started_at_ms")
        payload.putString("status", operation.status.value)
        if (durationMs != null) payload.putLong(durationMs, "duration_ms")
        if (errorCode != null) payload.putString("error_code", errorCode)
    }
}
