/*
 * Turns session protocol events into LLM request metrics and passes them to the event tracker.
 * observe wraps building, tracking and failure logging each in runCatching, so no exception leaves
 * it. A build failure or a null metric is dropped silently, and only tracking failures are logged.
 * buildLlmMetric unwraps stream_event envelopes and picks a request ID. It hashes that ID with the
 * session and parent tool-use ID, then maps the event type to a started or finished event with an
 * optional status.
 */
package app.session2

import app.diagnostics.AppLogger
import app.telemetry.EventTracker
import com.alnevio.mobile.data.repositories.SessionEventDTO
import java.security.MessageDigest

class LlmRequestTelemetryRecorder(
    private val telemetry: EventTracker
)  {
    fun observe(dto: SessionEventDTO) {
        runCatching { buildLlmMetric(dto) }
            .getOrNull()
            ?.let { metric -> runCatching { telemetry.track(metric.eventName, metric.attributes as Map<String, Any?>) } }
            ?.onFailure { failure ->
                runCatching {
                    AppLogger.info(
                        "Nimbus.Network",
                        "core metric observation failed kind=llm_request error_type=${failure::class.java.simpleName}",
                    )
                }
            }
    }

    companion object {
        private val IDENTIFIER_PATTERN = Regex("[a-z0-9_.-]+")
        /**
         * Returns null for null, blank, the literal text "null" or anything over 512 characters
         * after trimming.
         */
        private fun sanitizeId(value: String?): String? {
            val trimmed = value?.trim().orEmpty()

            return trimmed.takeIf { it.isNotEmpty() && it != "null" && it.length <= 512 }
        }

        fun buildLlmMetric(dto: SessionEventDTO): MetricObservation? {
            val sessionId = sanitizeId(dto.sessionId) ?: return null
            val top = dto.payload
            // The nested event map becomes the payload only when the top-level type is
            // stream_event, ignoring case and surrounding spaces, and event is a map. Otherwise
            // the top-level map is used.
            val streamEvent = top["type"]?.toString()
                ?.trim()
                ?.lowercase()
                ?.takeIf { it == "stream_event" }
                ?.let { top["event"] as? Map<String, Any?> }
            val payload = streamEvent ?: top
            // The payload's own type wins over dto.eventType. If both are missing the result is an
            // empty string, which reaches the else branch and drops the event.
            val eventType = (payload["type"] ?: dto.eventType)?.toString()?.trim()?.lowercase().orEmpty()
            val message = payload["message"] as? Map<String, Any?>
            // The first present candidate is used: message.id, then payload message_id, then
            // payload request_id, then top-level request_id. Sanitizing happens after that choice,
            // so a blank first candidate does not fall back to the next one.
            val llmRequestId = sanitizeId(
                message?.get("id")?.toString()
                    ?: payload["message_id"]?.toString()
                    ?: payload["request_id"]?.toString()
                    ?: top["request_id"]?.toString(),
            ) ?: return null
            val parentToolUseId = sanitizeId(
                top["parent_tool_use_id"]?.toString()
                    ?: payload["parent_tool_use_id"]?.toString(),
            )
            // A root request hashes with the literal "root": session s1 with request r1 hashes
            // "s1|root|r1". The same request ID under another parent or session therefore gives a
            // different hash.
            val requestScope = if (parentToolUseId == null) "root" else "nested"
            // SHA-256 hex of task id, parent tool use id and request id
            val requestHash = listOf(
                sessionId,
                parentToolUseId ?: "root",
                llmRequestId,
            ).joinToString("|").let { scoped ->
                MessageDigest.getInstance("SHA-256")
                    .digest(scoped.toByteArray())
                    .joinToString("") { "%02x".format(it) }
            }
            // message_start has no status, and message_stop means success. An assistant event
            // counts only when its message has a non-blank stop_reason. The five error spellings
            // mean failure, and any other type yields no metric.
            val status = when (eventType) {
                "message_start" -> null
                "message_stop" -> "success"
                "assistant" -> {
                    message?.get("stop_reason")?.toString()?.takeIf { it.isNotBlank() }
                        ?: return null

                    "success"
                }
                "session.error",
                "error",
                "session_error",
                "request.error",
                "request_error" -> "failure"
                else -> return null
            }

            val eventName =
                if (eventType == "message_start") {
                    "llm_request_started"
                } else {
                    "llm_request_finished"
                }

            // linkedMapOf keeps insertion order. Joining the event name with the hash gives the
            // start and finish of one request distinct IDs that are the same for the same inputs.
            val attributes = linkedMapOf<String, Any>(
                "metric_event_id" to "$eventName:$requestHash",
                "llm_request_id" to requestHash,
                "task_id" to sessionId,
                "request_scope" to requestScope,
                "origin" to "protocol",
            )
            status?.let { attributes["status"] = it }
            // This is read from the payload, not from message. It is kept only if it is at most 64
            // characters of lowercase letters, digits, underscore, dot or hyphen, so "End_Turn"
            // becomes "end_turn" while "end turn" is dropped.
            val stopReason = payload["stop_reason"]?.toString()?.trim()?.lowercase()?.takeIf {
                it.isNotEmpty() &&
                    it.length <= 64 &&
                    IDENTIFIER_PATTERN.matches(it)
            }

            if (stopReason != null) {
                attributes["stop_reason"] = stopReason
            }

            return MetricObservation(
                eventName,
                attributes,
            )
        }
    }
}
