package app.session2

import app.session2.ApprovalCardParser.asString
import com.alnevio.mobile.data.repositories.SessionEventDTO

// The completion tracker's reading of session events: which event ends a task's turn, and which marks it failed.

private val errorEventTypes = setOf(
    "error_notification", "request.error", "request_error", "session.error", "session_error",
)

/** The event's type as its payload names it, else its event type, in lower case. */
private fun SessionEventDTO.turnType(): String = (asString(payload["type"]) ?: eventType).trim().lowercase()

/**
 * A completion candidate: a worker's result event that is not an error, or a worker status event reporting the worker
 * or session idle. The completion id is the task and the event; the time is the event's creation time.
 */
internal fun SessionEventDTO.toCompletionCandidate(): CompletionRecord? {
    if (isSubagentEvent() || isError()) return null
    val type = turnType()
    val reason = when {
        type == "result" && asString(payload["subtype"])?.lowercase()?.startsWith("error") != true -> "result"
        isWorkerSessionStatus() -> "idle"
        else -> return null
    }
    val completedAt = runCatching { ApprovalCardParser.parseTimestamp(createdAt).toEpochMilli() }.getOrNull() ?: return null
    return CompletionRecord(sessionId, "$sessionId:event:$eventId", reason, completedAt, "event_created_at", eventId, sequenceNum)
}

/** An event whose type names an error, or a control response that carries one. */
internal fun SessionEventDTO.isError(): Boolean =
    turnType() in errorEventTypes || turnType().endsWith(".error") || controlResponseError() != null

/** A payload that belongs to a turn: it names its type and does not come from a subagent. */
internal fun Map<String, Any?>.isTurnEventPayload(): Boolean {
    val type = asString(this["type"])?.trim()
    val parent = asString(this["parent_tool_use_id"]) ?: asString(this["parentToolUseId"])
    return !type.isNullOrEmpty() && parent.isNullOrBlank()
}

/** An error flag in the payload's nested event or result (the top level is checked by the caller). */
internal fun Map<String, Any?>.hasErrorMarker(): Boolean =
    listOf("event", "result", "data").any { key ->
        val nested = this[key] as? Map<*, *> ?: return@any false
        nested["is_error"] == true || nested["error"] != null || nested["error_type"] != null
    }

/** An event id the journal accepts: non-blank, at most 256 characters, no surrounding space or control characters. */
internal fun String.isValidEventId(): Boolean =
    isNotBlank() && length <= 256 && trim() == this && none { it.isISOControl() }
