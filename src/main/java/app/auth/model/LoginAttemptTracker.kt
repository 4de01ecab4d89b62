/*
 * Tracks at most one open login attempt and turns its end into a single "login_attempt_finished"
 * event. onAttemptResult first runs expireAttempt, then handles only results whose attempt_id
 * matches the active request. A success closes the attempt. An "interrupted" result not caused by
 * supersession drops it silently. Any other result reopens a 300000 ms idle window and records
 * whether a real failure happened. expireAttempt closes an idle attempt whose deadline has passed,
 * as "failure" or "cancelled". finishAttempt clears the attempt before building the event.
 */
package app.auth.model

class LoginAttemptTracker {
    var attempt: Snapshot? = null

    fun finishAttempt(snapshot: Snapshot, attributes: Map<String, Any?>, status: String, now: Long): List<TrackingEvent> {
        attempt = null
        // Any status other than success or cancelled maps to "timeout", so an expired failed
        // attempt reports status "failure" with reason "timeout".
        val reason = when (status) {
            "success" -> "success"
            "cancelled" -> "user_cancelled"
            else -> "timeout"
        }

        // Only market and has_invitation_code are copied from the result, and only when the start
        // snapshot lacks them.
        val entryContext = attributes.filterKeys { it in contextKeys && it !in snapshot.attributes }
        val previousAttributes = snapshot.attributes
        val previousStart = snapshot.startedMs

        val failure = attributes.filterKeys { it in failureKeys }

        // Later maps override earlier keys, so failure fields beat snapshot attributes and the
        // fixed fields beat both. With start 1000 and now 4000, duration_ms is 3000; a now before
        // the start gives 0.
        val completedFields = entryContext +
            previousAttributes +
            failure +
            mapOf(
                "attempt_id" to previousAttributes["attempt_id"],
                "entry_attempt_id" to previousAttributes["entry_attempt_id"],
                "started_at_ms" to previousStart,
                "finished_at_ms" to now,
                "duration_ms" to (now - previousStart).coerceAtLeast(0),
                "status" to status,
                "result" to status,
                "reason" to reason,
                "is_success" to (status == "success"),
                "is_user_cancelled" to (status == "cancelled"),
            )

        // LinkedHashMap keeps the insertion order built above.
        return listOf(TrackingEvent("login_attempt_finished", LinkedHashMap(completedFields)))
    }

    fun expireAttempt(now: Long): List<TrackingEvent> {
        val snapshot = attempt ?: return emptyList()
        // A now exactly equal to the deadline already expires the attempt.
        if (now < snapshot.deadlineMs) return emptyList()
        // A request still running at the deadline is dropped without emitting any event.
        if (snapshot.activeRequest != null) {
            attempt = null
            return emptyList()
        }
        // The finish time is the deadline rather than now, so a late check does not stretch
        // duration_ms.
        return finishAttempt(snapshot, snapshot.lastFailure, if (snapshot.hadFailure) "failure" else "cancelled", snapshot.deadlineMs)
    }

    fun onAttemptResult(now: Long, attributes: Map<String, Any?>): List<TrackingEvent> {
        val expired = expireAttempt(now)
        val snapshot = attempt ?: return expired
        // A missing or non-string attempt_id, or one that differs from the active request, yields
        // only the expiry events.
        val attemptId = attributes["attempt_id"] as? String ?: return expired
        if (attemptId != snapshot.activeRequest) return expired

        val status = attributes["status"] as? String
        val reason = attributes["reason"] ?: attributes["error_type"]

        when {
            status == "success" -> {
                return finishAttempt(snapshot, attributes, "success", now)
            }
            // A superseded interruption falls through to the branch below and counts as a
            // cancellation.
            status == "interrupted" && reason != "superseded" -> {
                attempt = null
                return emptyList()
            }
            else -> {
                // The reason comes from "reason", falling back to "error_type".
                val isCancelled = status == "cancelled" || reason in listOf("superseded", "captcha_cancelled", "user_cancelled")
                // With now 10000 the new deadline is 310000. hadFailure never goes back to false,
                // and a cancellation keeps the earlier failure attributes.
                attempt = snapshot.copy(
                    deadlineMs = now + 300_000L,
                    activeRequest = null,
                    hadFailure = snapshot.hadFailure || !isCancelled,
                    lastFailure = if (isCancelled) snapshot.lastFailure else attributes,
                )
                return emptyList()
            }
        }
    }

    companion object {
        val contextKeys = setOf("market", "has_invitation_code")
        val failureKeys = setOf(
            "login_step_failure_id",
            "stage",
            "failure_stage",
            "failure_type",
            "failure_reason",
            "error_type",
            "error_code",
            "http_status",
            "retryable",
        )
    }
}
