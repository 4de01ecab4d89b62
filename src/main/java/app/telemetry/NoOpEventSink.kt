/*
 * A pipeline that does nothing: it always reports not ready and ignores every start, configure,
 * record, refresh and flush call.
 */
package app.telemetry

object NoOpEventSink : TelemetryPipeline {
    override fun isReady(): Boolean = false

    override fun start() {}

    override fun configure(window: TechnicalScrollWindow) {}

    override fun recordEvent(eventName: String?) {}

    override fun recordMetric(
        eventName: String,
        delivery: MetricKind,
        callback: Function1<*, *>?,
    ) {}

    override fun requestRefresh(reason: RefreshReason) {}

    override fun flush() {}
}
