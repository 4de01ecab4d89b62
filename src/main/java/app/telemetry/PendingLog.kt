/*
 * Holds one business event, its ordered attributes and when it occurred.
 */
package app.telemetry

internal data class PendingLog(val eventName: String, val attributes: LinkedHashMap<String, Any?>, val occurredAtMs: Long)
