/*
 * Shared task-tool constants and lenient JSON helpers: tool names, terminal and known statuses,
 * size-bounded parsing and blank-filtering string lookup.
 */
package app.model

import org.json.JSONObject

internal object TaskJson {
    val taskToolNames: Set<String> = setOf("create_task", "send_task_message", "stop_task")
    val terminalStatuses: Set<String> =
        setOf(
            "completed",
            "failed",
            "stopped",
            "cancelled",
            "canceled",
            "archived",
        )
    /**
     * Every terminal status is also known, plus the in-flight states.
     */
    val knownStatuses: Set<String> =
        terminalStatuses + setOf(
            "running",
            "pending",
            "queued",
            "needs_decision",
            "stop_requested",
        )

    // Oversized or malformed input yields null.
    fun parseJsonObject(value: String?): JSONObject? {
        // Null or longer than 65,536 characters returns early; exactly 65,536 still parses.
        val text = value?.takeIf { it.length <= 65_536 } ?: return null
        return runCatching { JSONObject(text) }.getOrNull()
    }

    /**
     * Missing keys, blank values and a trimmed value of "null" all come back as null.
     */
    fun optNonBlankString(
        json: JSONObject,
        key: String,
    ): String? = json.optString(key).trim().takeIf { it.isNotEmpty() && it != "null" }
}
