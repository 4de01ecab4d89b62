/*
 * Wraps a raw run map and reads each field from it on every access through readString.
 */
package app.automation

data class AutomationRun(
    val raw: Map<String, Any?>,
    val source: AutomationSource2,
) {
    val runId: String get() = readString("run_id", raw)
    val sessionId: String? get() = readString("session_id", raw).takeIf { !it.isBlank() }
    val startedAt: String
        get() {
            // Takes started_at, then scheduled_for, then created_at, keeping the first that is not
            // blank.
            var value = readString("started_at", raw)
            if (value.isBlank()) {
                value = readString("scheduled_for", raw)
                if (value.isBlank()) {
                    value = readString("created_at", raw)
                }
            }
            return value
        }
    val runStatus: String
        get() = readString(if (source == AutomationSource2.CLOUD) "run_status" else "status", raw).lowercase()
}
