package app.auth3

import app.telemetry.SpanTracker
import app.telemetry.TelemetryPipeline
import kotlin.coroutines.AbstractCoroutineContextElement

/**
 * Coroutine context element holding the SSO [telemetry] pipeline and a [correlationId].
 */
class SsoTelemetryElement(val telemetry: TelemetryPipeline, val correlationId: String) : AbstractCoroutineContextElement(SsoWebViewIntents) {
    /**
     * Stays null until assigned; while null, reportEvent does nothing.
     */
    var sink: SpanTracker? = null

    fun reportEvent(message: String) {
        // Events are recorded as span failures with an empty callback.
        sink?.fail(message) { }
    }

    /** Starts the span [name] for the request [requestId]; the correlation id is its scope. */
    fun emitStart(name: String, requestId: String) {
        sink = SpanTracker(telemetry, name, requestId, correlationId) { }
    }

    fun succeed() {
        sink?.let { SpanTracker.completeSpan(it) }
    }

    fun failWithError(error: Throwable) {
        sink?.failWithError(error)
    }

    /** What started the refresh this element runs under ("http_401", "expired"): its correlation id, as the refresh span's attributes name it. */
    val refreshTrigger: String get() = correlationId
}
