package app.telemetry

import app.diagnostics.AppLogger
import com.alnevio.mobile.app.telemetry.TechnicalEvent

/** Logs the outcome of one OTLP send: the result and how many records, and of which events, it carried. */
class SendCallback(private val client: OtlpTelemetryClient, private val events: List<TechnicalEvent>) {
    fun onResult(result: SubmitResult) {
        AppLogger.info(
            "Alnevio.Telemetry",
            "otlp logs sent result=$result count=${events.size} events=${events.map { it.name }.distinct().joinToString(",")}",
        )
    }
}
