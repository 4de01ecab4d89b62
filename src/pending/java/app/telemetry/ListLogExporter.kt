package app.telemetry

import io.opentelemetry.context.Context
import io.opentelemetry.sdk.common.CompletableResultCode

/**
 * Exporter that appends each record's data to a list, and reports success for flush and shutdown.
 */
class ListLogExporter(val collected: ArrayList<Any>) : xb.g_2 {

    override fun v(context: Context, logRecord: xb.n_2) {
        collected.add(logRecord.b())
    }

    override fun j(): CompletableResultCode = CompletableResultCode.ofSuccess()

    override fun shutdown(): CompletableResultCode = CompletableResultCode.ofSuccess()
}
