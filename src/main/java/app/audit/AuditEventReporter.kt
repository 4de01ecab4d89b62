/*
 * Builds audit payloads from the current organization policy, the chat context and fields supplied
 * by the caller, then sends them to telemetry. reportFileOperation and reportWithCurrentSession
 * both fetch the current policy and pass it to reportEvent. reportEvent chooses between the
 * tracker's snapshot and a bot context, fills the payload through the trimming helpers, lists
 * audit fields that ended up missing, and tracks the event. activeSessions is shared state, read
 * under a lock on the map itself. Nothing is sent when auditing is off or when the policy instance
 * changed in the meantime.
 */
package app.audit

import app.diagnostics.AppLogger
import app.telemetry.EventTracker
import java.time.Instant

class AuditEventReporter(
    val policyStore: AuditPolicyRepository,
    val contextTracker: VisitTracker,
    val telemetry: EventTracker,
) : AuditLog {
    /**
     * Bot contexts kept in insertion order; reportWithCurrentSession synchronizes on this map and
     * takes its first value.
     */
    val activeSessions = LinkedHashMap<String, QBotContext>()

    override fun reportFileOperation(operation: ShareAction, accountId: String, botId: String, artifact: AuditArtifact) {
        val currentPolicy = policyStore.getCurrentPolicy()
        // Only the policy's own user is audited; another accountId, or a disabled policy, drops
        // the event without any log.
        if (currentPolicy.auditEnabled && currentPolicy.userId == accountId) {
            // The collection event name is this prefix plus the action's wire value, and the
            // action's label becomes the audit event name.
            val collectionEvent = "mobile_app_file_" + operation.wireValue
            val label = operation.label
            // get inside buildMap reads entries already put, so the downloaded_ copies exist only
            // when the name or size passed the filters above.
            val fields = buildMap<String, Any> {
                putTrimmedString("file_name", artifact.filename)
                // A null or negative size is omitted; a size of 2048 is stored as the string
                // "2048".
                artifact.sizeBytes?.takeIf { it >= 0L }?.let { put("file_size", it.toString()) }
                if (operation == ShareAction.Download) {
                    get("file_name")?.let { put("downloaded_file_name", it) }
                    get("file_size")?.let { put("downloaded_file_size", it) }
                }
            }
            // This bot context has no viewed path, so reportEvent builds a bare snapshot: no
            // tracker prompts, session or repository data, and chat_channel falls back to
            // mobile_app.
            reportEvent(collectionEvent, label, fields, QBotContext(botId, artifact.resourceId, null), currentPolicy)
        }
    }

    fun reportEvent(
        collectionEvent: String,
        auditEventName: String,
        fields: Map<String, Any>,
        qbotContext: QBotContext?,
        policy: OrganizationAuditPolicy,
    ) {
        if (!policy.auditEnabled) {
            return
        }
        // With no bot context the live tracker snapshot is used; with one, a fresh snapshot holds
        // only the viewed path and every other field keeps its default.
        val auditContextSnapshot = if (qbotContext == null) {
            contextTracker.snapshotProvider.snapshot.value
        } else {
            AuditContextSnapshot(currentOpenedArtifactPath = qbotContext.viewedPath)
        }
        val artifactPath = auditContextSnapshot.currentOpenedArtifactPath
        val repositoryLevel = auditContextSnapshot.repositoryLevel
        val repositoryName = auditContextSnapshot.repositoryName
        val outputPrompt = auditContextSnapshot.outputPrompt
        val inputPrompt = auditContextSnapshot.inputPrompt
        val sessionId = auditContextSnapshot.sessionId
        val pcDeviceInfo = auditContextSnapshot.pcDeviceInfo
        // The opened artifact comes first and duplicates are removed: artifact "a" with loaded
        // ["a", "b"] gives ["a", "b"].
        val loadedPaths = (listOfNotNull(artifactPath) + auditContextSnapshot.loadedFileImagePaths).distinct()
        val payload = buildMap<String, Any> {
            put("audit_event_name", auditEventName)
            // Text copy events carry no collection_event key; every other event names it.
            if (collectionEvent != "mobile_app_text_copied") {
                put("collection_event", collectionEvent)
            }
            put("audit_enabled", true)
            putTrimmedString("user_id", policy.userId)
            putTrimmedString("account", policy.account)
            // employee_id and staff_id are filled from one source value, as are the device pair
            // and the session/task pair below.
            putTrimmedString("employee_id", policy.staffId)
            putTrimmedString("staff_id", policy.staffId)
            putTrimmedString("organization_id", policy.organizationId)
            put("operation_time", Instant.now().toString())
            put("chat_channel", auditContextSnapshot.chatChannel)
            putTrimmedString("pc_device_info", pcDeviceInfo)
            putTrimmedString("operation_device_info", pcDeviceInfo)
            putTrimmedString("conversation_session_id", sessionId)
            putTrimmedString("task_id", sessionId)
            putTrimmedString("input_prompt", inputPrompt)
            putTrimmedString("output_prompt", outputPrompt)
            val prompts = buildMap<String, Any> {
                putTrimmedString("input", inputPrompt)
                putTrimmedString("output", outputPrompt)
            }
            // The nested prompt map is added only when at least one prompt survived trimming.
            if (prompts.isNotEmpty()) {
                put("input_output_prompt", prompts)
            }
            putTrimmedString("skill_plugin", auditContextSnapshot.skillPlugin)
            putFilteredList("loaded_file_image_paths", loadedPaths)
            putTrimmedString("model", auditContextSnapshot.model)
            putFilteredList("command_records", auditContextSnapshot.commandRecords)
            putTrimmedString("repository_name", repositoryName)
            putTrimmedString("repository_level", repositoryLevel)
            putTrimmedString("repo_name", repositoryName)
            putTrimmedString("repo_level", repositoryLevel)
            if (qbotContext != null) {
                val botId = qbotContext.botId
                // biz_type and the bot fields appear only for a non-blank bot id; a bot context
                // with a blank id still supplies its viewed path.
                if (!botId.isNullOrBlank()) {
                    put("biz_type", "qbot")
                    putTrimmedString("bot_id", botId)
                    putTrimmedString("artifact_id", qbotContext.resourceId)
                }
            }
            // Caller fields go in last, so they replace any key of the same name set above.
            putAll(fields)
            // Computed after all puts, so every listed audit key that ended up absent, such as a
            // blank model, is reported by name.
            val unavailableFields = AUDIT_FIELD_KEYS.filterNot { containsKey(it) }.toMutableList()
            // Screenshot events also flag screenshot_content when the caller's fields lacked it.
            if (collectionEvent == "mobile_app_screenshot" && !containsKey("screenshot_content")) {
                unavailableFields.add("screenshot_content")
            }
            if (unavailableFields.isNotEmpty()) {
                put("audit_unavailable_fields", unavailableFields.toList())
            }
        }
        // A telemetry failure is logged and swallowed, so callers never see an exception from
        // tracking.
        try {
            // Skip the event when the policy changed while it was being assembled.
            if (policyStore.getCurrentPolicy() === policy) {
                telemetry.track(collectionEvent, payload)
                AppLogger.info("Alnevio.Audit", "Reported audit event=$collectionEvent", null)
            }
        } catch (e: Exception) {
            AppLogger.error("Alnevio.Audit", "Failed to report audit event=$collectionEvent", e)
        }
    }

    fun reportWithCurrentSession(collectionEvent: String, auditEventName: String, fields: Map<String, Any>) {
        // With no active session this is null, and reportEvent then uses the tracker snapshot.
        val qBotContext = synchronized(activeSessions) {
            activeSessions.values.firstOrNull()
        }
        reportEvent(collectionEvent, auditEventName, fields, qBotContext, policyStore.getCurrentPolicy())
    }

    companion object {
        /**
         * Eleven keys whose absence is listed in audit_unavailable_fields; staff_id and the
         * repo_name/repo_level aliases are not checked.
         */
        val AUDIT_FIELD_KEYS = listOf(
            "employee_id", "pc_device_info", "conversation_session_id",
            "input_prompt", "output_prompt", "skill_plugin", "loaded_file_image_paths", "model", "command_records",
            "repository_name", "repository_level"
        )

        fun MutableMap<String, Any>.putTrimmedString(key: String, value: String?) {
            // A null, empty or whitespace-only value adds nothing; kept values are trimmed and cut
            // to 16384 characters.
            val trimmed = value?.trim()?.takeIf { it.isNotEmpty() } ?: return
            put(key, trimmed.take(16384))
        }

        fun MutableMap<String, Any>.putFilteredList(key: String, values: List<String>) {
            // Items are trimmed and empties dropped, then the first 20 are kept, each cut to 2048
            // characters. For example, [" a ", "", "b"] stores ["a", "b"], and an all-blank list
            // stores no key.
            val items = values.asSequence()
                .map(TrimFunction)
                .filter(NotEmptyFunction)
                .take(20)
                .map { it.take(2048) }
                .toList()
            if (items.isNotEmpty()) {
                put(key, items)
            }
        }
    }
}
