/*
 * Counts a realtime voice session's turns and failures and reports them as analytics events
 * through the injected sink. Each event carries the usage session id, the source and the binding
 * type. Nothing is recorded until startTimeMillis is set. Once the session end is recorded, ended
 * blocks any further turn, failure or end events. Timed technical operations can also be started
 * when a telemetry pipeline is attached.
 */
package app.voice4

import app.telemetry.SpanTracker
import app.telemetry.TechnicalOperations
import app.telemetry.TelemetryPipeline

internal class VoiceSessionMetrics(
    val source: LaunchTarget,
    val bindingType: ScopeType,
    val clock: () -> Long,
    val usageSessionId: String,
    val eventSink: (String, Map<String, Any>) -> Unit,
) {
    var startTimeMillis: Long? = null
    var readyTimeMillis: Long? = null
    var ended = false
    var userTurnCount = 0
    var voiceTurnCount = 0
    var textTurnCount = 0
    var failureCount = 0

    /**
     * Reports the end only once. Duration is in seconds: a start at 10000 and an end at 25500 give
     * 15.5. reached_ready is true if readyTimeMillis was set.
     */
    fun recordSessionEnd(outcome: SessionOutcome, mode: InputModeKey) {
        val startedAt = startTimeMillis ?: return
        if (ended) return
        ended = true
        val finishedAt = clock.invoke()
        val properties = buildBaseProperties().plus(
            mapOf(
                "outcome" to outcome.value,
                "final_mode" to mode.value,
                "duration_seconds" to finishedAt.minus(startedAt).toDouble().div(1000.0),
                "reached_ready" to (readyTimeMillis != null),
                "user_turn_count" to userTurnCount,
                "voice_turn_count" to voiceTurnCount,
                "text_turn_count" to textTurnCount,
                "failure_count" to failureCount,
            ),
        )
        eventSink.invoke("realtime_voice_session_ended", properties)
    }

    fun recordFailure(reason: VoiceFailureReason) {
        // Failures before start or after the end are neither counted nor reported.
        if (startTimeMillis == null || ended) return
        failureCount += 1
        val properties = buildBaseProperties().plus(
            mapOf(
                "failure_count" to failureCount,
                "reason" to reason.value,
                "reached_ready" to (readyTimeMillis != null),
            ),
        )
        eventSink.invoke("realtime_voice_session_failed", properties)
    }

    fun recordTurnSubmitted(input: InputModeName) {
        val startedAt = startTimeMillis ?: return
        if (ended) return
        userTurnCount += 1
        // VOICE and TEXT each raise their own count besides the user turn total, which also serves
        // as the turn index.
        when (input) {
            InputModeName.VOICE -> {
                voiceTurnCount += 1
            }
            InputModeName.TEXT -> {
                textTurnCount += 1
            }
        }
        val properties = buildBaseProperties().plus(
            mapOf(
                "input_type" to input.value,
                "turn_index" to userTurnCount,
                "elapsed_ms" to (clock.invoke().minus(startedAt)),
            ),
        )
        eventSink.invoke("realtime_voice_turn_submitted", properties)
    }

    /** The app's technical telemetry, where timed operations such as a connect are reported. */
    var technicalTelemetry: TelemetryPipeline? = null

    /** Starts a timed operation; none is tracked without technical telemetry. */
    fun start(category: String, id: String, scopeId: String?): SpanTracker? =
        technicalTelemetry?.let { TechnicalOperations.start(it, category, id, scopeId) }

    /**
     * These keys are shared by every event. In the callers' plus merges, the added map wins on any
     * key clash.
     */
    fun buildBaseProperties(): Map<String, Any> {
        return mapOf(
            "usage_session_id" to usageSessionId,
            "source" to source.value,
            "binding_type" to bindingType.value,
        )
    }
}
