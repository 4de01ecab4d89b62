package app.telemetry

import io.opentelemetry.context.Context

/**
 * Exporter that appends each record's data to a list, and reports success for flush and shutdown.
 */
class ListLogExporter(val collected: ArrayList<Any>) : xb.g_2 {

    override fun v(context: Context, logRecord: xb.n_2) {
        collected.add(logRecord.b())
    }

    override fun j(): ub.b_2 = ub.b_2.e

    override fun shutdown(): ub.b_2 = ub.b_2.e
}
