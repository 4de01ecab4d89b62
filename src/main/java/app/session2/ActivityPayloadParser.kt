/*
 * Decodes a map of loosely typed values into a task-activity envelope and reports the result as a
 * ChangeObserver: Decoded, UnsupportedVersion or InvalidContract. parseActivityPayload checks the
 * version first. parseTaskActivity then validates the envelope and passes the content, final_state
 * and fallback maps to parseTaskContent and parseFallback, which use parsePrimaryAction and the
 * map helpers at the bottom. Every check calls fail, which throws IllegalStateException. Only
 * parseActivityPayload catches it, so the other functions throw when called directly. Enum values
 * are matched by exact, case-sensitive name.
 */
package app.session2

import app.model.Action
import app.model.ChangeObserver
import app.model.CompletionStats
import app.model.Decoded
import app.model.InvalidContract
import app.model.OrdinaryFallback
import app.model.StreamPhase
import app.model.TaskActivityContent
import app.model.TaskActivityEnvelope
import app.model.TaskActivityItem
import app.model.TaskActivityProgress
import app.model.TaskAttention
import app.model.TaskOutcome
import app.model.ToolApprovalAction
import app.model.ToolRunState
import app.model.UnsupportedVersion
import java.math.BigDecimal
import java.math.BigInteger

object ActivityPayloadParser {

    // Only schema version 2 is decoded; any failure becomes an InvalidContract with its message.
    fun parseActivityPayload(data: Map<String, Any?>): ChangeObserver {
        val schemaVersion = try {
            val version = parseLong(data["schema_version"], "schema_version")
            // The range check comes before toInt so a large value cannot wrap into a valid
            // version; 4294967298 would otherwise truncate to 2 and be accepted.
            if (version !in Int.MIN_VALUE..Int.MAX_VALUE) fail("schema_version must fit in an int")
            version.toInt()
        } catch (e: Throwable) {
            return InvalidContract(e.message ?: "invalid schema_version")
        }
        // This is reached only with a valid int, so an unsupported version is reported with its
        // number rather than as an invalid contract.
        if (schemaVersion != 2) {
            return UnsupportedVersion(schemaVersion)
        }
        return try {
            Decoded(parseTaskActivity(schemaVersion, data))
        } catch (e: Throwable) {
            InvalidContract(e.message ?: "invalid task activity payload")
        }
    }

    /**
     * Fields are read in a fixed order, so the first problem found decides the message. It
     * requires activity_kind task_aggregate_v1, a non-empty generation_id, an operation naming a
     * StreamPhase and a sequence of at least 1; issued_at and expires_at only need to be exact
     * longs.
     */
    fun parseTaskActivity(schemaVersion: Int, data: Map<String, Any?>): TaskActivityEnvelope {
        val activityKind = data.requireString("activity_kind")
        if (activityKind != "task_aggregate_v1") fail("unknown activity_kind: $activityKind")
        val generationId = data.requireString("generation_id")
        val operationName = data["operation"] as? String ?: fail("operation must be a non-null string")
        val operation = StreamPhase.values().firstOrNull { it.name == operationName } ?: fail("unknown operation value: $operationName")
        val sequence = parseLong(data["sequence"], "sequence")
        if (sequence <= 0) fail("sequence must be positive")
        val issuedAt = parseLong(data["issued_at"], "issued_at")
        val expiresAt = parseLong(data["expires_at"], "expires_at")

        // The optional fields are read before branching so each operation can use its own fields
        // and reject those of another. A content, final_state or fallback that is present but not
        // an object already fails here.
        val contentMap = data.optionalMap("content")
        // The value is kept raw so that START and UPDATE reject any non-null end_reason, even one
        // that is not a string.
        val endReasonValue = data["end_reason"]
        val finalStateMap = data.optionalMap("final_state")
        // This is parsed whatever the operation, so a malformed dismiss_at fails with the number
        // message before START or UPDATE can report that it is not allowed.
        val dismissAt = data["dismiss_at"]?.let { parseLong(it, "dismiss_at") }
        val fallbackMap = data.optionalMap("fallback")

        var content: TaskActivityContent? = null
        var endReason: TaskOutcome? = null
        var finalState: TaskActivityContent? = null
        when (operation) {
            StreamPhase.START, StreamPhase.UPDATE -> {
                if (contentMap == null) fail("${operation.name} requires content")
                if (endReasonValue != null) fail("${operation.name} must not carry end_reason")
                if (finalStateMap != null) fail("${operation.name} must not carry final_state")
                if (dismissAt != null) fail("${operation.name} must not carry dismiss_at")
                content = parseTaskContent(contentMap)
            }
            // END takes no content and needs an end_reason naming a TaskOutcome. It may carry
            // final_state only for COMPLETED or FAILED, and dismiss_at is optional.
            StreamPhase.END -> {
                if (contentMap != null) fail("END must not carry content")
                val endReasonName = data["end_reason"] as? String ?: fail("end_reason must be a non-null string")
                endReason = TaskOutcome.values().firstOrNull { it.name == endReasonName } ?: fail("unknown end_reason value: $endReasonName")
                if (finalStateMap != null) {
                    if (endReason != TaskOutcome.COMPLETED &&
                            endReason != TaskOutcome.FAILED) fail("final_state only allowed for END(COMPLETED/FAILED), got $endReason")
                }
                // This stays null when final_state is absent, which every outcome allows.
                finalState = finalStateMap?.let { parseTaskContent(it) }
            }
        }
        // fallback is optional and accepted with any operation.
        val fallback = fallbackMap?.let { parseFallback(it) }
        return TaskActivityEnvelope(schemaVersion, activityKind, generationId, operation, sequence, issuedAt, expiresAt, content, endReason, finalState, dismissAt, fallback)
    }

    /**
     * Validates one content object; it also parses an END final_state, so both follow the same
     * rules.
     */
    fun parseTaskContent(content: Map<String, Any?>): TaskActivityContent {
        val tasksRaw = content["tasks"] as? List<*> ?: fail("content.tasks must be a list")
        // More than three tasks fails the whole payload instead of being trimmed; an empty list is
        // accepted.
        if (tasksRaw.size > 3) fail("content.tasks must contain at most 3 entries")
        val tasks = tasksRaw.map { taskRaw ->
            val task = taskRaw as? Map<String, Any?> ?: fail("content.tasks entries must be objects")
            TaskActivityItem(
                sessionId = task.requireString("session_id"),
                displayTitle = task.requireString("display_title"),
                state = ToolRunState.values().firstOrNull { it.name == (task["state"] as? String ?: fail("state must be a non-null string")) } ?: fail("unknown state value: ${task["state"]}"),
                stateChangedAt = parseLong(task["state_changed_at"], "state_changed_at"),
                progress = task.optionalMap("progress")?.let {
                    val current = parseLong(it["current"], "current")
                    val total = parseLong(it["total"], "total")
                    // Bad progress is dropped, not rejected: current 5 with total 3, or total 0,
                    // gives null, while current 2 of total 3 is kept. A missing or non-integral
                    // current or total still fails through parseLong.
                    if (total > 0 && current in 0..total) TaskActivityProgress(current, total) else null
                },
                attention = task.optionalMap("attention")?.let {
                    // Each name must first be a ToolApprovalAction, or the unknown-value error is
                    // raised. A known action outside REJECT and ALLOW, such as OPEN_SESSION, then
                    // fails the second check. An empty list passes.
                    val actions = it.requireStringList("actions")
                        .map { actionName ->
                            ToolApprovalAction.values().firstOrNull { action -> action.name == actionName } ?: fail("unknown actions value: $actionName")
                        }
                        .also { list ->
                            list.forEach { act ->
                                if (act !in attentionActions) fail("attention.actions only allow REJECT/ALLOW, got $act")
                            }
                        }
                    TaskAttention(
                        parseLong(it["expires_at"], "expires_at"),
                        it.requireString("request_id"),
                        ArrayList(actions)
                    )
                },
                completionStats = task.optionalMap("completion_stats")?.let {
                    // Each count is optional and stays null when absent; negative values within
                    // int range are accepted.
                    CompletionStats(
                        filesChanged = it.optionalInt("files_changed"),
                        added = it.optionalInt("added"),
                        deleted = it.optionalInt("deleted")
                    )
                },
                machineName = task.optionalString("machine_name"),
                directory = task.optionalString("directory"),
                promptText = task.optionalString("prompt_text")
            )
        }
        // Uses the same two-step check as attention.actions: name lookup first, then only REJECT
        // or ALLOW.
        val secondaryActions = content.requireStringList("secondary_actions")
            .map { name ->
                ToolApprovalAction.values().firstOrNull { it.name == name } ?: fail("unknown secondary_actions value: $name")
            }
            .also { list ->
                list.forEach { act ->
                    if (act !in attentionActions) fail("secondary_actions only allow REJECT/ALLOW, got $act")
                }
            }
        // overall_state must be a string naming a ToolRunState. A missing value gives the non-null
        // message, and an unknown one names the value. Count fields must be non-negative ints, and
        // primary_action is required even though it is fetched with optionalMap.
        return TaskActivityContent(
            overallState = (content["overall_state"] as? String)?.let { ToolRunState.values().firstOrNull { e -> e.name == it } ?: fail("unknown overall_state value: $it") } ?: fail("overall_state must be a non-null string"),
            topStateCount = content.requireNonNegativeInt("top_state_count"),
            totalCount = content.requireNonNegativeInt("total_count"),
            activeCount = content.requireNonNegativeInt("active_count"),
            earliestStartedAt = content["earliest_started_at"]?.let { parseLong(it, "earliest_started_at") },
            tasks = ArrayList<Any>(tasks),
            hiddenCount = content.requireNonNegativeInt("hidden_count"),
            compactText = content.requireString("compact_text"),
            titleKey = content.requireString("title_key"),
            titleArgs = ArrayList<Any>(content.requireStringList("title_args")),
            secondaryKey = content.requireString("secondary_key"),
            secondaryArgs = ArrayList<Any>(content.requireStringList("secondary_args")),
            iconKey = content.requireString("icon_key"),
            primaryAction = content.optionalMap("primary_action")?.let { parsePrimaryAction(it) } ?: fail("content.primary_action is required"),
            secondaryActions = ArrayList<Any>(secondaryActions)
        )
    }

    /**
     * Every field is required; argument lists may be empty, but their entries must be strings.
     */
    fun parseFallback(fallback: Map<String, Any?>): OrdinaryFallback {
        return OrdinaryFallback(
            fallback.requireString("title_key"),
            ArrayList(fallback.requireStringList("title_args")),
            fallback.requireString("body_key"),
            ArrayList(fallback.requireStringList("body_args")),
            fallback.optionalMap("primary_action")?.let { parsePrimaryAction(it) } ?: fail("fallback.primary_action is required")
        )
    }

    /**
     * Only OPEN_SESSION and OPEN_ALL_TASKS are allowed. OPEN_SESSION needs a non-empty session_id.
     * OPEN_ALL_TASKS accepts a missing or empty one, and an empty string is passed into Action
     * unchanged.
     */
    fun parsePrimaryAction(action: Map<String, Any?>): Action {
        val actionName = action["type"] as? String ?: fail("type must be a non-null string")
        val type = ToolApprovalAction.values().firstOrNull { it.name == actionName } ?: fail("unknown type value: $actionName")
        if (type !in openActionTypes) fail("primary_action only allows OPEN_SESSION/OPEN_ALL_TASKS, got $type")
        // A session_id that is not a string is treated as absent.
        val sessionId = action["session_id"] as? String
        if (type == ToolApprovalAction.OPEN_SESSION && sessionId.isNullOrEmpty()) fail("OPEN_SESSION primary_action requires session_id")
        if (type == ToolApprovalAction.OPEN_ALL_TASKS && !sessionId.isNullOrEmpty()) fail("OPEN_ALL_TASKS primary_action must not carry session_id")
        return Action(type, sessionId)
    }

    // Accepts any numeric type as long as it holds an exact integral long value.
    fun parseLong(value: Any?, field: String): Long {
        val number = value as? Number ?: fail("$field must be a number")
        // Every accepted number becomes a BigDecimal, so one exactness check at the end covers all
        // types.
        val decimal = when (number) {
            is Byte, is Short, is Int, is Long -> BigDecimal.valueOf(number.toLong())
            is BigInteger -> BigDecimal(number)
            is BigDecimal -> number
            is Double -> {
                if (number.isInfinite() || number.isNaN()) fail("${field} must be finite")
                // valueOf goes through the double's decimal string, so 3.0 becomes 3 and converts
                // later, while 3.5 keeps its fraction and is rejected.
                BigDecimal.valueOf(number)
            }
            is Float -> {
                if (number.isInfinite() || number.isNaN()) fail("${field} must be finite")
                // This is built from the float's string form rather than its binary value, so 2.0f
                // converts to 2 and 2.5f is rejected.
                BigDecimal(number.toString())
            }
            else -> runCatching { BigDecimal(number.toString()) }.getOrElse { fail("$field must be an integer") }
        }
        // longValueExact throws on any fractional part or on values outside long range, such as a
        // BigInteger of 2^63.
        return runCatching { decimal.longValueExact() }.getOrElse { fail("$field must be an exact long") }
    }

    /**
     * Returning Nothing lets calls stand on the right of an elvis operator or in a when branch as
     * an expression. Every validation error is an IllegalStateException with a field-specific
     * message.
     */
    fun fail(message: String): Nothing {
        throw IllegalStateException(message)
    }

    fun Map<String, Any?>.requireString(name: String): String {
        val value = this[name] as? String ?: fail("$name must be a non-null string")
        // An empty string is rejected like a missing one, only with a different message.
        if (value.isEmpty()) fail("$name must not be empty")
        return value
    }

    fun Map<String, Any?>.requireStringList(name: String): List<String> {
        val list = this[name] as? List<*> ?: fail("$name must be a list")
        // An empty list is allowed; a null or non-string entry fails the whole list.
        return list.map { it as? String ?: fail("$name entries must be strings") }
    }

    fun Map<String, Any?>.requireNonNegativeInt(name: String): Int {
        val value = parseLong(this[name], name)
        // Zero is accepted; negative values and values above Int.MAX_VALUE fail before toInt could
        // truncate them.
        if (value !in 0..Int.MAX_VALUE) fail("$name must be a non-negative int")
        return value.toInt()
    }

    fun Map<String, Any?>.optionalMap(name: String): Map<String, Any?>? {
        // A key mapped to null counts as absent, the same as a missing key.
        val raw = this[name] ?: return null
        return raw as? Map<String, Any?> ?: fail("$name must be an object")
    }

    fun Map<String, Any?>.optionalInt(name: String): Int? {
        val raw = this[name] ?: return null
        val value = parseLong(raw, name)
        // This is checked before toInt so out-of-range values fail instead of wrapping.
        if (value !in Int.MIN_VALUE..Int.MAX_VALUE) fail("$name must fit in an int")
        return value.toInt()
    }

    fun Map<String, Any?>.optionalString(name: String): String {
        // This never fails: a missing, null or non-string value becomes an empty string.
        return this[name] as? String ?: ""
    }

    /**
     * These are the only actions allowed in attention.actions and secondary_actions.
     */
    val attentionActions = setOf(ToolApprovalAction.REJECT, ToolApprovalAction.ALLOW)
    /**
     * These are the only action types parsePrimaryAction accepts.
     */
    val openActionTypes = setOf(ToolApprovalAction.OPEN_SESSION, ToolApprovalAction.OPEN_ALL_TASKS)
}
