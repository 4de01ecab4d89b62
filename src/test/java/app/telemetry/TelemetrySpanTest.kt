package app.telemetry

import org.junit.Assert.assertEquals
import org.junit.Test

class TelemetrySpanTest {
    @Test
    fun aFailedSpanReportsTheFailStatusOfTechnicalOperations() {
        val recorded = mutableListOf<TechnicalAttributes>()
        val pipeline = object : TelemetryPipeline {
            override fun configure(sink: TechnicalScrollWindow) = Unit
            override fun flush() = Unit
            override fun isReady() = true
            override fun recordEvent(str: String) = Unit
            override fun recordMetric(str: String, metricKind: MetricKind, callback: Function1<Any?, Any?>) {
                recorded += TechnicalAttributes().also { callback(it) }
            }
            override fun requestRefresh(refreshReason: RefreshReason) = Unit
            override fun start() = Unit
        }
        TelemetrySpan(pipeline, "conversation_turn", "turn-1", "session-1") { emptyMap() }.fail("WORKER_REJECTED") { emptyMap() }
        assertEquals(TechnicalOperationStatus.FAIL.value, recorded.last().values["status"])
    }
}
