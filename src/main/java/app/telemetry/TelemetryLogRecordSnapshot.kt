/*
 * Immutable snapshot of one log record: timestamp, endpoint, event name/type/id, body,
 * insertion-ordered attributes, resource attributes and an authorization flag.
 */
package app.telemetry

data class TelemetryLogRecordSnapshot(
    val timestampMs: Long,
    val endpoint: String,
    val eventName: String,
    val eventType: String,
    val eventId: String,
    val body: String,
    val attributes: LinkedHashMap<String, String>,
    val resourceAttributes: Map<String, String>,
    val hasAuthorization: Boolean
)
