package app.model

import org.json.JSONObject

// What TaskSyncState reads of the timeline's messages, task tools and their results
// (written from that caller; the tool names and result texts are those of the native task tools whose reads
// SessionEventDTO parses: TaskCreate, TaskUpdate, TaskList, TaskGet).

/** A run's status never goes back: a finished one stays, a running one does not return to pending. */
fun mergeRunStatus(previous: RunStatus?, next: RunStatus): RunStatus = when {
    previous == RunStatus.COMPLETED || previous == RunStatus.FAILED -> previous
    previous == RunStatus.RUNNING && next == RunStatus.PENDING -> previous
    else -> next
}

/** The user's own prompt (not a tool result handed back as a user message). */
fun Message2.isUserBoundary(): Boolean = isUserTurn() && toolUseId == null && parentToolUseId == null

/** A message that hands the conversation back: the turn's result, an assistant end of turn, a failure or an interrupt. */
fun Message2.isEndBoundary(): Boolean =
    semanticType == "result" || turnFailure != null || semanticType.equals("system.interrupt", ignoreCase = true) ||
        role == MessageRole.ASSISTANT && stopReason.equals("end_turn", ignoreCase = true)

/** Whether the message runs a sub-agent. */
fun Message2.hasSubAgentPart(): Boolean =
    content.any { it is ToolUseBlock && ToolUseClassifier.classify(it.toolUse) == ToolKind.SUB_AGENT }

/** An interrupt that arrives on the timeline was settled by the server. */
val Message2.settlementState: SettlementState?
    get() = if (semanticType.equals("system.interrupt", ignoreCase = true)) SettlementState.SERVER_CONFIRMED else null

private val TASK_TOOLS = setOf("taskcreate", "taskupdate", "tasklist", "taskget")

/** One of the native task tools. */
fun ToolUse.isTaskTool(): Boolean = name.lowercase().replace("_", "") in TASK_TOOLS

/**
 * The task list change this task tool makes, read from its input: a create (keyed "tool-use:<id>" until its result
 * names the task), an update (a "deleted" status deletes), or a list or single read with the result it came back
 * with. Null for another tool or an input that names no task.
 */
fun ToolUse.toolMarkerKind(): Marker? {
    if (!isTaskTool()) return null
    val input = runCatching { JSONObject(input) }.getOrNull() ?: JSONObject()
    val taskId = input.optString("taskId", input.optString("task_id")).takeIf { it.isNotBlank() }
    return when (name.lowercase().replace("_", "")) {
        "taskcreate" -> Create("tool-use:$id", input.optString("subject"), ExecutionStatus.PENDING)
        "taskupdate" -> when {
            taskId == null -> null
            input.optString("status") == "deleted" -> MutationDelete(taskId)
            else -> Update(taskId, input.optString("subject").takeIf { it.isNotBlank() }, input.optString("status").parseTaskStatus())
        }
        "tasklist" -> Read(ArtifactOperation.LIST, nativeTaskReadResult)
        else -> if (taskId == null) null else Read(ArtifactOperation.GET, nativeTaskReadResult)
    }
}

/** The first of [names] given in this result text, as a JSON field or a "name: value" line. */
fun String?.extractFieldValue(vararg names: String): String? {
    if (this == null) return null
    val json = runCatching { JSONObject(this) }.getOrNull()
    for (name in names) {
        json?.opt(name)?.takeIf { it != JSONObject.NULL }?.let { return it.toString() }
        Regex("(?i)\"?" + Regex.escape(name) + "\"?\\s*[:=]\\s*\"?([^\",\\s}]+)").find(this)?.let { return it.groupValues[1] }
    }
    return null
}

/** A task id in a plain result text such as "Task #3 created". */
fun String?.extractTaskIdFromText(): String? =
    this?.let { Regex("(?i)\\btask\\s*#\\s*(\\w+)").find(it)?.groupValues?.get(1) }

/** A task status in the tools' words; null when none is given. */
fun String?.parseTaskStatus(): ExecutionStatus? = this?.takeIf { it.isNotBlank() }?.let(TaskStatusParser::parse)
