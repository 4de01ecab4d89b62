/*
 * Data-class equality and hashing compare both baseUrl and deviceId by value.
 */
package app.telemetry

data class TelemetryPipelineKey(
    val baseUrl: String,
    val deviceId: String
)
