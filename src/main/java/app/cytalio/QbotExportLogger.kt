/*
 * Writes INFO log lines only for telemetry whose event name starts with the qbot prefix: one
 * summary per finished export batch and one line per recorded event, while batches or records
 * without such names write nothing.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.telemetry.TelemetryLogBatchSnapshot
import app.telemetry.TelemetryLogRecordSnapshot

class QbotExportLogger {
    fun logExportFinished(batch: TelemetryLogBatchSnapshot) {
        // The filter keeps duplicates, and the descending sort reverses lexical order, so names
        // ending in _open and _close are listed as _open, then _close.
        val qbotTypes = batch.eventNames.filter { it.startsWith("qoderapp_qbot_") }.sortedDescending()
        // A batch with no qbot events writes no summary at all.
        if (qbotTypes.isEmpty()) return
        val message = StringBuilder("qbot_telemetry stage=export_finished success=")
            .append(batch.success)
            .append(" count=")
            .append(batch.itemCount)
            .append(" types=")
            .append(qbotTypes.joinToString(","))
            .toString()
        AppLogger.log(LogLevel.INFO, "Acme.State", message, null)
    }

    /** Logs each qbot event as the client records it (its type and id); other events write nothing. */
    fun onEventRecorded(record: TelemetryLogRecordSnapshot) {
        if (!record.eventName.startsWith("qoderapp_qbot_")) return
        AppLogger.log(LogLevel.INFO, "Acme.State", "qbot_telemetry stage=recorded type=${record.eventName} event_id=${record.eventId}", null)
    }
}
