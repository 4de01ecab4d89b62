/*
 * Wraps one automation's decoded map and derives every field by reading source-specific keys,
 * since CLOUD records nest data under task, session and session_context, while other sources use
 * flat or differently named keys. Each property reads raw again on every access, and nothing is
 * cached. A list-item instance (listItem true) answers promptText from preview and reports no
 * payload.
 */
package app.automation

data class AutomationTask(
    val source: AutomationSource2,
    val raw: Map<String, Any?>,
    val listItem: Boolean,
    val preview: String?
) {
    /**
     * The argument order is swapped relative to the primary constructor, and this builds a full
     * task: listItem is false and preview is null.
     */
    constructor(raw: Map<String, Any?>, source: AutomationSource2) : this(source, raw, false, null)

    val isEnabled: Boolean
        get() = when (source) {
            // A CLOUD task is enabled only when its status is exactly "ACTIVE"; elsewhere
            // "enabled" must be the Boolean true, so a string "true" or a missing key gives false.
            AutomationSource2.CLOUD -> readString("automation_status", raw) == "ACTIVE"
            else -> raw["enabled"] == true
        }

    val environmentId: String
        get() = when (source) {
            AutomationSource2.CLOUD -> {
                val t = nestedMap("task", raw)
                readString("environment_id", t)
            }
            else -> readString("environment_id", raw)
        }

    val automationId: String get() = readString("automation_id", raw)
    /**
     * For example, CLOUD with id "a1" gives "CLOUD:a1", so the same id from two sources yields two
     * distinct keys.
     */
    val stableKey: String get() = listOf(source.name, automationId).joinToString(":")

    val localTaskId: String
        get() = readString("local_task_id", raw)

    val reusesSession: Boolean
        get() = when (source) {
            AutomationSource2.CLOUD -> readString("mode", nestedMap("session", raw)) == "reuse_session"
            else -> readString("output_mode", raw) == "merged"
        }

    val model: String
        get() = when (source) {
            AutomationSource2.CLOUD -> {
                val s = nestedMap("session_context", nestedMap("task", raw))
                readString("model", s)
            }
            else -> readString("model", raw)
        }

    val promptText: String
        get() = when {
            // The listItem check comes first, so a list item never reads raw for its prompt and
            // gives "" when preview is null.
            listItem -> preview ?: ""
            source == AutomationSource2.CLOUD ->
                readString("prompt", nestedMap("task", raw))
            else ->
                readString("text", nestedMap("instruction", raw))
        }

    val version: Long
        get() = when (source) {
            // A missing or unreadable version or sync_revision becomes 0.
            AutomationSource2.CLOUD -> longValue("version", raw) ?: 0L
            else -> longValue("sync_revision", raw) ?: 0L
        }

    val schedule: Map<String, Any?>
        get() = if (source == AutomationSource2.CLOUD) nestedMap("schedule", raw)
            else nestedMap("schedule", nestedMap("trigger", raw))

    val status: String
        get() = if (source == AutomationSource2.CLOUD) readString("automation_status", raw) else ""

    val title: String
        get() = readString(if (source == AutomationSource2.CLOUD) "title" else "name", raw)

    val projectName: String
        get() = when (source) {
            AutomationSource2.CLOUD -> {
                val session = nestedMap("session_context", nestedMap("task", raw))
                readString("project_name", session)
            }
            else -> {
                val scope = nestedMap("execution_scope", raw)
                // Wrapping a single string in a list and joining with "" returns that string
                // itself; a blank cwd falls back to workspaceId.
                val cwd = listOf(readString("cwd", scope)).joinToString("")
                cwd.takeIf { it.isNotBlank() } ?: readString("workspaceId", scope)
            }
        }

    val activeRunIds: List<String>
        get() = if (source == AutomationSource2.CLOUD) {
            val raw2 = raw["active_run_ids"] as? List<*>
            // Entries that are not strings, or are blank, are dropped; a missing or non-list value
            // gives an empty list.
            val list = raw2?.mapNotNull { (it as? String)?.takeIf { s -> s.isNotBlank() } }
            list ?: emptyList()
        } else {
            emptyList()
        }

    val hasPayload: Boolean
        get() {
            return when {
                listItem -> false
                source == AutomationSource2.CLOUD -> raw.containsKey("task")
                else -> raw.containsKey("instruction")
            }
        }

    /**
     * A non-cloud task counts as active whenever it is not deleted; a CLOUD task also needs status
     * ACTIVE or PAUSED.
     */
    val isActive: Boolean
        get() = !isDeleted &&
            (source == AutomationSource2.LOCAL || status == "ACTIVE" || status == "PAUSED")

    /**
     * Non-cloud tasks have status "", so for them only a non-null deleted_at marks them deleted.
     */
    val isDeleted: Boolean
        get() = raw["deleted_at"] != null || status == "DELETED"

    /** True when the reply names no automation, so there is no task to show. */
    fun isMissing(): Boolean = automationId.isBlank()

    /** [stableKey] as a call, the form the automation card's actions use. */
    fun stableKey(): String = stableKey

    // The readers AutomationSyncJob calls in function form; item is the raw map.
    fun localTaskId(): String = localTaskId
    fun version(): Long = version
    val item: Map<String, Any?> get() = raw

    // AutomationCardContent's readers. projectPath is the folder the task runs in
    // (a local task's execution scope cwd; a cloud task's session context project_path, a guess), the key of
    // LocalProjectNames; isRunning: a run is active.
    val projectPath: String
        get() = if (source == AutomationSource2.CLOUD) readString("project_path", nestedMap("session_context", nestedMap("task", raw)))
        else readString("cwd", nestedMap("execution_scope", raw))
    /**
     * Only CLOUD tasks can report running, because activeRunIds is empty for every other source.
     */
    val isRunning: Boolean get() = activeRunIds.isNotEmpty()
}
