package app.telemetry

/**
 * A recorded cache lookup claimed by StartupTelemetryTracker: [elapsedMs] since it was recorded
 * and the render source it replaced.
 */
data class CacheLookupResult(val elapsedMs: Long, val previousSource: DataSource)
