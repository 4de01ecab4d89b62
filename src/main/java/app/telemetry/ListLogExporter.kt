/*
 * Log processor that converts each emitted record to LogRecordData and appends it to the caller's
 * list at once; flush and shutdown have nothing pending and report success immediately.
 */
package app.telemetry

import io.opentelemetry.context.Context
import io.opentelemetry.sdk.common.CompletableResultCode

class ListLogExporter(val collected: ArrayList<Any>) : io.opentelemetry.sdk.logs.LogRecordProcessor {

    override fun onEmit(context: Context, logRecord: io.opentelemetry.sdk.logs.ReadWriteLogRecord) {
        collected.add(logRecord.toLogRecordData())
    }

    override fun forceFlush(): CompletableResultCode = CompletableResultCode.ofSuccess()

    override fun shutdown(): CompletableResultCode = CompletableResultCode.ofSuccess()
}
