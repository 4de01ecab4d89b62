/*
 * Delivers one pending log to every environment sink, then to the client if the privacy gate
 * allows; each failure is logged and does not stop the rest.
 */
package app.telemetry

import app.diagnostics.AppLogger

internal class PendingLogSender(private val sinkHub: AnalyticsReporter, private val log: PendingLog) {
    /**
     * The client call keeps the log's own occurrence time rather than the send time.
     */
    suspend fun run() { sinkHub.environmentSource.forEach { sink -> runCatching { sink.recordEvent(log.eventName, log.attributes) }.onFailure { error -> AppLogger.i("Nimbus.Network", "Business telemetry sink failed sink=${sink::class.java.simpleName} event=${log.eventName} error_type=${error::class.java.simpleName}", null) } }; runCatching { if (!sinkHub.privacyGate()) return@runCatching; sinkHub.client.trackEvent(log.eventName, log.attributes, log.occurredAtMs) }.onFailure { error -> AppLogger.i("Nimbus.Network", "Business telemetry log failed: ${error.localizedMessage}", null) } }
}
