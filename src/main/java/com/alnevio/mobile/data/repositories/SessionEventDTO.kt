/*
 * Projects one server session event into the app's conversation model: Moshi maps the JSON
 * envelope onto the properties, and each method reads the payload map for one shape the caller
 * needs, such as a tool result, a background task or plan update, an approval, question or answer
 * card, a control response, file attachments, a voice artifact or a full chat message. The payload
 * never changes, so the methods can be called in any order and more than once. Most of them take
 * the effective type as payload "type" with eventType as the fallback, and try snake_case and
 * camelCase key paths in a fixed order. When the payload does not fit, they return null, an empty
 * list, Skipped or a Rejected reason rather than throwing. Helpers in the companion object do path
 * lookups, whole-number parsing and the extraction of inline base64 images, and the parsing
 * methods share them.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.session2.AcceptedUpload
import app.session2.ApprovalCardParser.asBoolean
import app.session2.ApprovalCardParser.asList
import app.session2.ApprovalCardParser.asStringMap as asMap
import app.session2.ApprovalCardParser.asString
import app.session2.ApprovalCardParser.slashCommandRegex as cliLocalCommandPattern
import app.session2.ApprovalCardParser.dataImageRegex as dataImagePattern
import app.session2.ApprovalCardParser.firstScalarString as describeValue
import app.session2.ApprovalCardParser.safeIdentifierRegex as fileIdPattern
import app.session2.ApprovalCardParser.firstTrimmedString as firstText
import app.session2.ApprovalCardParser.formatToolInput
import app.session2.ApprovalCardParser.htmlDataImageRegex as htmlImagePattern
import app.session2.ApprovalCardParser.humanizeKey as humanize
import app.session2.ApprovalCardParser.logApprovalCard as logApprovalProjection
import app.session2.ApprovalCardParser.markdownDataImageRegex as markdownImagePattern
import app.session2.ApprovalCardParser.nonBase64Pattern
import app.session2.ApprovalCardParser.parseAllowedPrompts
import app.session2.ApprovalCardParser.parseApprovalCard as parseApproval
import app.session2.ApprovalCardParser.parseRunStatus
import app.session2.ApprovalCardParser.parseSubagentInfo as parseSubagentMetadata
import app.session2.ApprovalCardParser.parseTimestamp
import app.session2.ApprovalCardParser.firstArtifactEventType as resolveEventType
import app.session2.ApprovalCardParser.sanitizeForLog
import app.session2.ApprovalCardParser.stringify
import app.session2.ApprovalCardParser.supersedingCmaEventTypes
import app.session2.ApprovalCardParser.systemReminderEndRegex as systemReminderEndPattern
import app.session2.ApprovalCardParser.systemReminderStartRegex as systemReminderStartPattern
import app.session2.ApprovalCardParser.uriSchemeRegex as uriSchemePattern
import app.session2.ApprovalCardParser.walkPath as valueAt
import app.session2.ApprovalCardParser.walkPath as valueAtPath
import app.session2.ApprovalCardParser.whitespaceRegex as whitespacePattern
import app.session2.ArtifactProjection
import app.session2.TimestampParseException as InvalidTimestampException
import app.session2.ParsedBase64Image
import app.session2.Rejected
import app.session2.Skipped
import app.model.Approval
import app.model.ApprovalBlock
import app.model.ApprovalKind
import app.model.ApprovalStatus
import app.model.EventSource as ArtifactOrigin
import app.model.AskUserBlock
import app.model.AskUserPrompt
import app.model.Question as AskUserQuestion
import app.model.PermissionDecision.CancelDecision
import app.model.ContentBlock
import app.model.ContentRecoveryReason
import app.model.ConversationBackgroundTaskUpdate
import app.model.ConversationControlResponse
import app.model.ConversationEntry
import app.model.ConversationMessageIdentity
import app.model.ConversationPlanSnapshot
import app.model.ConversationTimelineMetadataUpdate
import app.model.ConversationTimelineOrdering
import app.model.PermissionDecision.CustomOutcome
import app.model.isRejected
import app.model.CustomToolResult
import app.model.DeliveredArtifactFile
import app.model.ExecutionPosition
import app.model.FileAttachmentContent as FileAttachment
import app.model.FileAttachment as FileAttachmentContent
import app.model.Image
import app.model.ImageContent
import app.model.MarkdownBlock
import app.model.Message2
import app.model.MessageReferenceParser
import app.model.MessageRole
import app.model.WorkItem as NativeTask
import app.model.ArtifactOperation as NativeTaskOperation
import app.model.NativeTaskReadResult
import app.model.PermissionDecision
import app.model.PermissionDecision.ProceedAlwaysDecision
import app.model.PermissionDecision.ProceedOnceDecision
import app.model.QuestionOption
import app.model.QuestionType
import app.model.RunStatus
import app.model.TaskStatus
import app.model.TodoItem
import app.model.ExecutionStatus
import app.model.ToolResultText
import app.model.ToolResultUpdate
import app.model.ToolUse
import app.model.ToolUseBlock
import app.model.WorkItemType
import com.alnevio.mobile.core.networking.TolerantJsonObject
import org.json.JSONObject
import input.parseAutomationResponse
import java.time.Instant

/**
 * The JSON names map the server's snake_case keys onto these properties. When the keys are absent,
 * source defaults to null and ephemeral defaults to false. The TolerantJsonObject qualifier
 * controls how payload is read. The other required fields have no defaults, so the generated
 * adapter needs them to build an instance.
 */
@JsonClass(generateAdapter = true)
data class SessionEventDTO constructor(
    @Json(name = "event_id") val eventId: String,
    @Json(name = "session_id") val sessionId: String,
    @Json(name = "sequence_num") val sequenceNum: Int,
    val source: String? = null,
    @Json(name = "event_type") val eventType: String,
    @TolerantJsonObject val payload: Map<String, Any?>,
    @Json(name = "created_at") val createdAt: String,
    val ephemeral: Boolean = false,
) {
    /**
     * Lists every property, including the whole payload map, so logging an instance writes out the
     * payload contents. The log lines elsewhere in this class pass only sanitized identifiers and
     * counts.
     */
    override fun toString(): String =
        "SessionEventDTO(eventId=$eventId, sessionId=$sessionId, sequenceNum=$sequenceNum, source=$source, " +
            "eventType=$eventType, payload=$payload, createdAt=$createdAt, ephemeral=$ephemeral)"

    /**
     * Turns a worker "system" event about a background task into a status update. Subagent events,
     * which carry a parent tool id, are excluded. task_started always maps to RUNNING.
     * task_updated reads its status from patch.status, and task_notification reads the top-level
     * status. For example, a task_updated event with patch {status: "cancelled"} yields FAILED,
     * and an unknown status such as "paused" yields null.
     */
    fun workerTaskUpdate(): ConversationBackgroundTaskUpdate? {
        if (!source.equals("worker", ignoreCase = true) || !eventType.equals("system", ignoreCase = true) ||
            isSubagentEvent()
        ) {
            return null
        }
        // The subtype is lowercased, so "Task_Started" also matches. A missing subtype is null and
        // fails the set check.
        val subtype = asString(payload["subtype"])?.lowercase()
        if (subtype !in setOf("task_started", "task_updated", "task_notification")) return null
        // The task id is the key the update is applied under, so a missing or blank task_id drops
        // the whole event.
        val taskId = asString(payload["task_id"])?.trim()?.takeIf(String::isNotEmpty) ?: return null
        val toolUseId = asString(payload["tool_use_id"])?.trim()?.takeIf(String::isNotEmpty)
        // task_updated events carry their changes under patch, so the status is read from there
        // rather than from the top level.
        val status = if (subtype == "task_updated") {
            asString(asMap(payload["patch"])?.get("status"))
        } else {
            asString(payload["status"])
        }
        val nextStatus = if (subtype == "task_started") {
            RunStatus.RUNNING
        } else {
            // For the updated and notification subtypes, a missing status returns null from the
            // whole method; it is not given a default.
            when (status?.lowercase() ?: return null) {
                "stopped", "failed", "canceled", "cancelled" -> RunStatus.FAILED
                "completed" -> RunStatus.COMPLETED
                "running", "in_progress" -> RunStatus.RUNNING
                "pending" -> RunStatus.PENDING
                else -> return null
            }
        }
        // A started task is only tracked once it is tied to its launching tool call.
        if (subtype == "task_started" && toolUseId == null) return null
        // An unparseable timestamp becomes null and the update is still emitted. The sequence
        // number and timeline order still give it a position.
        val timestamp = asString(payload["timestamp"])?.let {
            try {
                parseTimestamp(it)
            } catch (e: InvalidTimestampException) {
                null
            }
        }
        // The position pairs the event's sequence number with the normalized timeline_order and
        // the optional timestamp, so consumers can order this update against messages.
        val execution = ExecutionPosition(
            sequenceNum,
            ConversationTimelineOrdering.normalizeTimelineOrder(asString(payload["timeline_order"])),
            timestamp,
        )
        return ConversationBackgroundTaskUpdate(taskId, toolUseId, nextStatus, execution)
    }

    /** Return only the snapshot shape used by ACP plan results; do not invent entries from freeform text. */
    fun planUpdate(): ConversationPlanSnapshot? {
        if (!isSessionUpdate()) return null
        val update = asMap(payload["update"]) ?: return null
        val updateKind = asString(update["sessionUpdate"]) ?: asString(update["session_update"]) ?: return null
        if (!updateKind.equals("plan", ignoreCase = true)) return null
        val meta = asMap(update["_meta"]) ?: return null
        val kind = when (asString(meta["ai-coding/plan_type"])?.trim()?.lowercase()) {
            "todo" -> WorkItemType.TODO
            "task" -> WorkItemType.TASK
            else -> return null
        }
        // A snapshot is all or nothing. A non-map entry, or an entry with blank content or blank
        // status, returns null for the whole plan instead of a partial list.
        val items = asList(update["entries"]) ?: return null
        val entries = ArrayList<ConversationEntry>(items.size)
        for ((index, item) in items.withIndex()) {
            val entry = asMap(item) ?: return null
            val content = asString(entry["content"])?.trim()?.takeIf(String::isNotEmpty) ?: return null
            val rawStatus = asString(entry["status"])?.trim()?.takeIf(String::isNotEmpty) ?: return null
            val entryMeta = asMap(entry["_meta"]) ?: emptyMap()
            val toolCallId = describeValue(entryMeta, "tool_call_id", "toolCallId")
            // The id falls back from an explicit id, to the tool call id, to a position-based id.
            // For example, the third entry with no _meta becomes "acp-plan-entry-2", so a
            // positional id moves if the entries are reordered.
            val taskId = describeValue(entryMeta, "id", "task_id", "taskId") ?: toolCallId ?: "acp-plan-entry-$index"
            // Hyphens become underscores, so "in-progress" matches "in_progress". An unrecognised
            // status is kept as UNKNOWN rather than rejecting the entry.
            val status = when (rawStatus.trim().lowercase().replace('-', '_')) {
                "pending", "queued", "todo" -> TaskStatus.PENDING
                "in_progress", "running", "active" -> TaskStatus.IN_PROGRESS
                "completed", "success", "done", "complete", "succeeded" -> TaskStatus.COMPLETED
                "failed", "canceled", "cancelled", "error", "errored" -> TaskStatus.FAILED
                else -> TaskStatus.UNKNOWN
            }
            entries.add(
                ConversationEntry(
                    id = taskId,
                    content = content,
                    status = status,
                    owner = describeValue(entryMeta, "owner", "name"),
                    role = describeValue(entryMeta, "role", "agent_role", "agentRole"),
                    subagentType = describeValue(entryMeta, "subagent_type", "subagentType"),
                    toolCallID = toolCallId,
                ),
            )
        }
        return ConversationPlanSnapshot(kind, entries, sequenceNum)
    }

    /**
     * Collects tool completions from three kinds of event. The first is a custom tool result
     * event. The second is a worker task_notification that ends an async tool. The third is the
     * tool_result blocks inside a worker or voice-scheduler "user" message. Each kind returns as
     * soon as it applies, and every other event gives an empty list.
     */
    fun toolResults(): List<ToolResultUpdate> {
        val type = asString(payload["type"]) ?: eventType
        if (type.equals("user.custom_tool_result", ignoreCase = true)) {
            // The custom result is keyed by custom_tool_use_id, so a blank or missing id yields no
            // update at all.
            val toolUseId = asString(payload["custom_tool_use_id"])?.takeIf(String::isNotBlank) ?: return emptyList()
            // Content is either a plain string or a list of parts whose "text" parts are joined
            // with newlines; other parts are dropped. For example, [text "a", image, text "b"]
            // gives "a\nb".
            val content = asString(payload["content"]) ?: asList(payload["content"])
                ?.mapNotNull { item ->
                    asString(asMap(item)?.takeIf { part -> asString(part["type"]) == "text" }?.get("text"))
                }
                ?.joinToString("\n")
            val isError = asBoolean(payload["is_error"])
            // The typed CustomToolResult and its automation parse are built only when both
            // is_error and content are present. The update is still emitted without them, with
            // isError false.
            val result = if (isError != null && content != null) {
                CustomToolResult(content, isError, parseAutomationResponse(content, isError = isError))
            } else {
                null
            }
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "custom_tool_result sid=${sessionId.sanitizeForLog()} seq=$sequenceNum failed=${isError == true}",
                null,
            )
            return listOf(ToolResultUpdate(toolUseId, content, isError ?: false, customResult = result))
        }
        // A worker task_notification with a terminal status is the real completion of an async
        // tool, keyed by tool_use_id, and its summary becomes the content. Stopped, failed and
        // cancelled count as failed. Any other status gives no terminal update.
        val workerTerminal = run terminal@{
            if (!source.equals("worker", ignoreCase = true) || !eventType.equals("system", ignoreCase = true) ||
                !asString(payload["subtype"]).equals("task_notification", ignoreCase = true)
            ) {
                return@terminal null
            }
            val failed = when (asString(payload["status"])?.lowercase()) {
                "stopped", "failed", "canceled", "cancelled" -> true
                "completed" -> false
                else -> return@terminal null
            }
            val toolUseId = asString(payload["tool_use_id"])?.takeIf(String::isNotBlank) ?: return@terminal null
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "async_tool_terminal sid=${sessionId.sanitizeForLog()} seq=$sequenceNum " +
                    "tool=${toolUseId.sanitizeForLog()} failed=$failed",
                null,
            )
            ToolResultUpdate(
                toolUseId,
                asString(payload["summary"])?.takeIf(String::isNotBlank),
                failed,
                ConversationTimelineOrdering.normalizeText(asString(payload["turn_id"])),
            )
        }
        // A terminal notification is the only result its event produces.
        if (workerTerminal != null) return listOf(workerTerminal)
        // Past this point, only worker events or voice scheduler events of type "user" are read,
        // because tool results come back inside user turns.
        if (source?.lowercase() != "worker" && !isVoiceSchedulerEvent()) return emptyList()
        if (eventType.lowercase() != "user") return emptyList()
        val blocks = asList(valueAt(payload, "message", "content")) ?: return emptyList()
        val turnId = ConversationTimelineOrdering.normalizeText(asString(payload["turn_id"]))
        // Tool id of a successful async launch; its tool_result only acknowledges the launch.
        val asyncLaunchToolUseId = run launch@{
            if (!source.equals("worker", ignoreCase = true) || !eventType.equals("user", ignoreCase = true)) {
                return@launch null
            }
            val toolUseResult = asMap(payload["tool_use_result"]) ?: return@launch null
            val status = asString(toolUseResult["status"])?.lowercase()
            // When status is present, it decides: only "async_launched" counts as async, and any
            // other non-empty value means synchronous. The isAsync flag is read only when status
            // is missing or empty.
            val isAsync = when {
                status == "async_launched" -> true
                status != null && status != "" -> false
                else -> asBoolean(toolUseResult["isAsync"]) == true
            }
            if (!isAsync) return@launch null
            // Launch detection needs exactly one tool_result block. singleOrNull gives null for
            // zero or for several blocks, so no result is then treated as a launch
            // acknowledgement.
            val toolResult = asList(valueAt(payload, "message", "content"))
                ?.mapNotNull { asMap(it) }
                ?.filter { asString(it["type"]).equals("tool_result", ignoreCase = true) }
                ?.singleOrNull()
                ?: return@launch null
            val isError = asBoolean(toolResult["is_error"]) ?: asBoolean(toolResult["isError"])
            // An errored launch result is not treated as an acknowledgement, so it is still
            // reported as a normal result below.
            if (isError == true) return@launch null
            (asString(toolResult["tool_use_id"]) ?: asString(toolResult["toolUseId"]))?.takeIf { !it.isBlank() }
        }
        val toolResultCount = blocks.count { asString(asMap(it)?.get("type"))?.lowercase() == "tool_result" }
        // Native task reads are attached only when the event carries exactly one tool result.
        val nativeTasks = run tasks@{
            if (toolResultCount != 1) return@tasks null
            // Both snake_case and camelCase keys are accepted. A non-map value, success false, or
            // an error flag means no task list is attached.
            val result = (payload["tool_use_result"] ?: payload["toolUseResult"]) as? Map<*, *> ?: return@tasks null
            if (result["success"] == false) return@tasks null
            if (result["is_error"] == true || result["isError"] == true) return@tasks null
            val operation: NativeTaskOperation
            val rawTasks: List<*>
            // A "tasks" key marks a LIST read. A lone "task" key marks a GET read and is wrapped
            // in a one-element list. With neither key, nothing is attached.
            if (result.containsKey("tasks")) {
                operation = NativeTaskOperation.LIST
                rawTasks = result["tasks"] as? List<*> ?: return@tasks null
            } else {
                if (!result.containsKey("task")) return@tasks null
                operation = NativeTaskOperation.GET
                rawTasks = listOf(result["task"])
            }
            // More than 2000 raw tasks gives a result flagged as truncated with an empty list, and
            // none of the entries are parsed.
            if (rawTasks.size > 2000) return@tasks NativeTaskReadResult(operation, emptyList(), true)
            val tasks = ArrayList<NativeTask>()
            val seenIds = LinkedHashSet<String>()
            var totalSize = 0
            for (rawTask in rawTasks) {
                // Any malformed task aborts the whole read with null. That covers a non-map entry,
                // a blank id or subject, a status outside the three accepted ones, or a repeated
                // id.
                val task = rawTask as? Map<*, *> ?: return@tasks null
                val id = (task["id"] as? String)?.takeIf { !it.isBlank() } ?: return@tasks null
                val subject = (task["subject"] as? String)?.takeIf { !it.isBlank() } ?: return@tasks null
                val status = when (task["status"]) {
                    "pending" -> ExecutionStatus.PENDING
                    "in_progress" -> ExecutionStatus.IN_PROGRESS
                    "completed" -> ExecutionStatus.COMPLETED
                    else -> return@tasks null
                }
                if (!seenIds.add(id)) return@tasks null
                // Each task costs its id length plus its subject length plus 16. Once the total
                // passes 262144, the result is flagged as truncated and empty. For example, 1000
                // tasks with 20-character ids and 100-character subjects use 136000 and fit.
                totalSize += id.length + subject.length + 16
                if (totalSize > 262144) return@tasks NativeTaskReadResult(operation, emptyList(), true)
                tasks.add(NativeTask(id, subject, status))
            }
            NativeTaskReadResult(operation, tasks, false)
        }
        val results = ArrayList<ToolResultUpdate>()
        for (item in blocks) {
            val block = asMap(item) ?: continue
            if (asString(block["type"])?.lowercase() != "tool_result") continue
            val toolUseId = asString(block["tool_use_id"]) ?: asString(block["toolUseId"]) ?: continue
            // The text parts are joined as the display content. That is discarded when
            // ToolResultText.normalize rejects it, and then the raw fallback below applies.
            var content = asList(block["content"])
                ?.mapNotNull { part -> asString(asMap(part)?.takeIf { asString(it["type"]) == "text" }?.get("text")) }
                ?.joinToString("\n")
                ?.takeIf { ToolResultText.normalize(it) != null }
            // The automation receipt is parsed from the single text part only when content is a
            // one-element text list; otherwise it is parsed from plain string content.
            val firstText = asMap(asList(block["content"])?.singleOrNull())
                ?.takeIf { it["type"] == "text" }
                ?.get("text")
            val automationSource = asString(firstText) ?: asString(block["content"])
            if (content == null) {
                // When no usable text was found, a raw string content is used, or else the
                // stringified value, so structured results still show something.
                content = asString(block["content"]) ?: stringify(block["content"])
            }
            val isError = asBoolean(block["is_error"]) == true || asBoolean(block["isError"]) == true
            // The result that only acknowledges an async launch is logged and skipped. The later
            // task_notification handled above supplies the real outcome.
            if (!isError && toolUseId == asyncLaunchToolUseId) {
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "async_tool_launch sid=${sessionId.sanitizeForLog()} seq=$sequenceNum " +
                        "tool=${toolUseId.sanitizeForLog()} terminal=false",
                    null,
                )
                continue
            }
            // Blank content becomes null. Native task reads are attached only to successful
            // results, and the automation receipt is parsed with the same error flag.
            results.add(
                ToolResultUpdate(
                    toolUseId,
                    content?.takeIf { !it.isBlank() },
                    isError,
                    turnId,
                    if (!isError) nativeTasks else null,
                    automationReceipt = automationSource?.let { parseAutomationResponse(it, isError = isError) },
                ),
            )
        }
        return results
    }

    /**
     * Returns the first non-blank string found along these payload paths, trimmed, in the order
     * listed. For example, {content: "  ", text: "hi"} gives "hi". Non-string values are skipped,
     * and the result is null when nothing matches.
     */
    fun textContent(): String? =
        listOf(
            listOf("content"),
            listOf("text"),
            listOf("message", "content"),
            listOf("message"),
            listOf("delta"),
            listOf("response", "text"),
            listOf("response", "message"),
            listOf("output", "text"),
            listOf("output_text"),
            listOf("model", "text"),
            listOf("chunk"),
        )
            .asSequence()
            .mapNotNull { path -> asString(valueAt(payload, *path.toTypedArray())) }
            .map { it.trim() }
            .firstOrNull { it.isNotEmpty() }

    /**
     * Reads a desktop_user_message system event. It carries ordering metadata (timeline order,
     * turn id, timestamp) for another message, which it names by target_event_id or target_uuid.
     */
    fun desktopUserMessage(): ConversationTimelineMetadataUpdate? {
        val type = asString(payload["type"]) ?: eventType
        if (!type.equals("system", ignoreCase = true) ||
            !asString(payload["subtype"]).equals("desktop_user_message", ignoreCase = true)
        ) {
            return null
        }
        val timelineOrder = ConversationTimelineOrdering.normalizeTimelineOrder(asString(payload["timeline_order"]))
        val turnId = ConversationTimelineOrdering.normalizeText(asString(payload["turn_id"]))
        val timestamp = asString(payload["timestamp"])?.let {
            try {
                parseTimestamp(it)
            } catch (e: InvalidTimestampException) {
                null
            }
        }
        // At least one ordering field must be present for the update to be worth applying. Both
        // targets may be absent.
        if (timelineOrder == null && turnId == null && timestamp == null) return null
        val targetEventId = asString(payload["target_event_id"])?.trim()?.takeIf(String::isNotEmpty)
        val targetUuid = asString(payload["target_uuid"])?.trim()?.takeIf(String::isNotEmpty)
        return ConversationTimelineMetadataUpdate(timelineOrder, turnId, timestamp, targetEventId, targetUuid)
    }

    /**
     * For user messages, the text is first reduced to the visible text from
     * MessageReferenceParser. In every case, blank lines are then removed and the result is
     * trimmed. For example, "a\n\n  \nb" becomes "a\nb".
     */
    fun stripSystemReminders(s: String): String =
        (if (isUserMessage()) MessageReferenceParser.parseMessageReferences(s).visibleText else s)
            .lineSequence()
            .filterNot { it.isBlank() }
            .joinToString("\n")
            .trim()

    /**
     * A control_response looks for its request id inside response first, then at the top level.
     * Cancel events look only at the top level. Every other type gives null.
     */
    fun controlRequestId(): String? {
        val type = asString(payload["type"]) ?: eventType
        return when (type.lowercase()) {
            "control_response" -> asString(valueAt(payload, "response", "request_id"))
                ?: asString(valueAt(payload, "response", "requestId"))
                ?: asString(valueAt(payload, "request_id"))
                ?: asString(valueAt(payload, "requestId"))
            "control_cancel", "control_cancel_request" -> asString(valueAt(payload, "request_id"))
                ?: asString(valueAt(payload, "requestId"))
            else -> null
        }
    }

    /**
     * Builds an approval card message by one of two routes. The first decodes a decision carried
     * in a control_response. The second hands an approval-like request to parseApproval. The
     * message is keyed by the approval id.
     */
    fun approvalEvent(): Message2? {
        val type = asString(payload["type"]) ?: eventType
        // A control_response that carries answers belongs to answersEvent, so it is excluded here.
        val responseApproval = if (type.lowercase() == "control_response" &&
            valueAt(payload, "response", "response", "payload", "answers") == null
        ) {
            val outcome = asString(valueAt(payload, "response", "response", "outcome"))
            val allowed = asBoolean(valueAt(payload, "response", "response", "allowed"))
            // A decision response needs at least an outcome or an allowed flag. Without either,
            // this route gives nothing and the generic check below is tried.
            if (outcome != null || allowed != null) {
                val requestId = asString(valueAt(payload, "response", "request_id"))
                    ?: asString(valueAt(payload, "response", "requestId"))
                    ?: eventId
                val trimmedOutcome = outcome?.trim()?.takeIf(String::isNotEmpty)
                // Known outcomes map directly to a decision. An unknown outcome with allowed false
                // becomes Cancel. Any other unknown outcome is kept as CustomOutcome, with allowed
                // defaulting to true. For example, outcome "skip" with no allowed flag gives
                // CustomOutcome("skip", true).
                val decision: PermissionDecision? = when (trimmedOutcome?.lowercase()) {
                    "cancel", "reject" -> CancelDecision
                    "proceed_always", "proceed_always_tool", "proceed_always_server", "proceed_always_and_save" ->
                        ProceedAlwaysDecision
                    "proceed_once" -> ProceedOnceDecision
                    else -> when {
                        allowed == false -> CancelDecision
                        trimmedOutcome != null ->
                            CustomOutcome(trimmedOutcome, allowed ?: true)
                        else -> null
                    }
                }
                // The && binds before the ||, so the status is REJECTED when the decision is a
                // rejection or allowed is false. It is PENDING when there is no decision and
                // allowed is not true. Otherwise it is APPROVED. For example, allowed true with no
                // outcome gives no decision and APPROVED.
                val status = when {
                    decision != null && decision.isRejected || allowed == false -> ApprovalStatus.REJECTED
                    decision == null && allowed != true -> ApprovalStatus.PENDING
                    else -> ApprovalStatus.APPROVED
                }
                Approval(requestId, requestId, "Approval request", null, status, ApprovalKind.GENERIC, null, selectedOption = decision)
            } else {
                null
            }
        } else {
            null
        }
        // Otherwise the event counts as an approval in three cases: its type contains "approval",
        // it is a can_use_tool control request for a tool other than ask-user, or the payload has
        // approval keys. Ask-user requests are left to questionEvent.
        val approval = responseApproval ?: run {
            val kind = (asString(payload["type"]) ?: eventType).lowercase()
            val isApproval = kind.contains("approval") ||
                (
                    kind == "control_request" &&
                        (asString(valueAt(payload, "request", "subtype")) ?: asString(valueAt(payload, "subtype")))
                            ?.lowercase() == "can_use_tool" &&
                        !isAskUserToolName(toolName())
                    ) ||
                listOf(listOf("approval"), listOf("approval_status"), listOf("approval", "status"))
                    .any { valueAt(payload, *it.toTypedArray()) != null }
            if (isApproval) {
                parseApproval(payload, eventId, sessionId, sequenceNum, asString(payload["type"]) ?: eventType)
            } else {
                null
            }
        } ?: return null
        // An unparseable createdAt falls back to the current time, so the card is still shown. Any
        // exception is caught here, not only timestamp errors.
        val timestamp = try {
            parseTimestamp(createdAt)
        } catch (e: Exception) {
            Instant.now()
        }
        return Message2(
            approval.id,
            MessageRole.ASSISTANT,
            "Worker",
            listOf(ApprovalBlock(approval)),
            timestamp,
            asString(payload["type"]) ?: eventType,
        )
    }

    /**
     * Builds a question card for a can_use_tool control request that targets the ask-user tool.
     * The questions list is searched in four places, from the nested request details to the flat
     * input.
     */
    fun questionEvent(): Message2? {
        val type = asString(payload["type"]) ?: eventType
        if (type.lowercase() != "control_request") return null
        val subtype = (asString(valueAt(payload, "request", "subtype")) ?: asString(valueAt(payload, "subtype")))
            ?.lowercase()
        if (subtype != "can_use_tool" || !isAskUserToolName(toolName())) return null
        val rawQuestions = asList(valueAt(payload, "request", "details", "questions"))
            ?: asList(valueAt(payload, "details", "questions"))
            ?: asList(valueAt(payload, "request", "input", "questions"))
            ?: asList(valueAt(payload, "input", "questions"))
            ?: return null
        // Entries that are not maps, or that have no non-blank question text, are skipped. The
        // type defaults to "choice", and options without a label are dropped.
        val questions = rawQuestions.mapIndexedNotNull { index, item ->
            val question = asMap(item) ?: return@mapIndexedNotNull null
            val text = asString(question["question"])?.trim()?.takeIf(String::isNotEmpty)
                ?: return@mapIndexedNotNull null
            val questionType = QuestionType.fromRaw(asString(question["type"])?.lowercase() ?: "choice")
            val options = asList(question["options"])?.mapNotNull { option ->
                val map = asMap(option) ?: return@mapNotNull null
                val label = asString(map["label"])?.trim()?.takeIf(String::isNotEmpty) ?: return@mapNotNull null
                QuestionOption(label, asString(map["description"]) ?: "")
            } ?: emptyList()
            // The header defaults to "Q1", "Q2" and so on by position. The question id uses the
            // header too, falling back to "question-0" and so on, so two questions with the same
            // header share an id.
            val header = asString(question["header"])?.trim()?.takeIf(String::isNotEmpty) ?: "Q${index + 1}"
            val questionId = asString(question["header"])?.trim()?.takeIf(String::isNotEmpty) ?: "question-$index"
            val multiSelect = asBoolean(question["multiSelect"]) ?: asBoolean(question["multi_select"]) ?: false
            val placeholder = asString(question["placeholder"])?.trim()?.takeIf(String::isNotEmpty)
            AskUserQuestion(questionId, header, text, questionType, options, multiSelect, placeholder)
        }
        // When no question survives, there is no card.
        if (questions.isEmpty()) return null
        val requestId = asString(valueAt(payload, "request_id"))
            ?: asString(valueAt(payload, "requestId"))
            ?: eventId
        val title = asString(valueAt(payload, "request", "details", "title"))
            ?: asString(valueAt(payload, "request", "title"))
            ?: asString(valueAt(payload, "title"))
            ?: "Question"
        val prompt = AskUserPrompt(requestId, requestId, title, questions)
        val timestamp = try {
            parseTimestamp(createdAt)
        } catch (e: Exception) {
            Instant.now()
        }
        return Message2(requestId, MessageRole.ASSISTANT, "Worker", listOf(AskUserBlock(prompt)), timestamp, type)
    }

    /**
     * Builds a read-only card from the answers in a control_response. Each answer key becomes one
     * question, whose answer values are flattened to strings.
     */
    fun answersEvent(): Message2? {
        val type = asString(payload["type"]) ?: eventType
        val prompt = run answers@{
            if (type.lowercase() != "control_response") return@answers null
            val answers = asMap(valueAt(payload, "response", "response", "payload", "answers")) ?: return@answers null
            val entries = ArrayList<Triple<Int, String, List<String>>>()
            for ((key, value) in answers) {
                // Nested lists and maps are flattened, and keys with no scalar values are dropped.
                val values = flattenValues(value)
                if (values.isEmpty()) continue
                // Non-numeric keys sort after all numeric ones. For example, the keys "2", "0" and
                // "notes" come out as 0, 2, notes.
                entries.add(Triple(key.toIntOrNull() ?: Int.MAX_VALUE, key, values))
            }
            // Numeric keys keep their question order; the rest follow by name.
            val sorted = entries.sortedWith(
                compareBy<Triple<Int, String, List<String>>>({ it.first }, { it.second }),
            )
            if (sorted.isEmpty()) return@answers null
            val requestId = asString(valueAt(payload, "response", "request_id"))
                ?: asString(valueAt(payload, "response", "requestId"))
                ?: eventId
            // Each answer becomes a TEXT question with the key as both id and header, and empty
            // question text. It is multi-select when it has more than one value, and it carries
            // the values as its answers.
            val questions = sorted.map { (_, key, values) ->
                AskUserQuestion(key, key, "", QuestionType.TEXT, emptyList(), values.size > 1, null, values)
            }
            AskUserPrompt(requestId, requestId, "Question Answers", questions)
        } ?: return null
        val timestamp = try {
            parseTimestamp(createdAt)
        } catch (e: Exception) {
            Instant.now()
        }
        return Message2(prompt.requestID, MessageRole.ASSISTANT, "Worker", listOf(AskUserBlock(prompt)), timestamp, type)
    }

    /**
     * Builds a plan-review approval card for a can_use_tool request whose tool is ExitPlanMode.
     * The request fields may sit under "request" or directly in the payload, and each field tries
     * both places.
     */
    fun exitPlanEvent(): Message2? {
        val type = asString(payload["type"]) ?: eventType
        if (type.lowercase() != "control_request") return null
        val subtype = (asString(valueAt(payload, "request", "subtype")) ?: asString(valueAt(payload, "subtype")))
            ?.lowercase()
        if (subtype != "can_use_tool") return null
        // With no request map, the flat payload itself is read as the request.
        val request = asMap(payload["request"]) ?: payload
        val details = asMap(request["details"]) ?: asMap(payload["details"]) ?: emptyMap()
        val input = asMap(request["input"]) ?: asMap(payload["input"]) ?: emptyMap()
        val detailsType = firstNonBlankString(details, "type")
            ?: asMap(payload["details"])?.let { firstNonBlankString(it, "type") }
        val requestedTool = firstNonBlankString(request, "tool_name", "toolName")
            ?: firstNonBlankString(details, "tool_name", "toolName")
            ?: firstNonBlankString(payload, "tool_name", "toolName")
            ?: detailsType
        // details.type takes precedence over the requested tool name when deciding whether this is
        // the plan-exit tool.
        if ((detailsType ?: requestedTool) != "ExitPlanMode") return null
        val requestId = asString(valueAt(payload, "request_id"))
            ?: asString(valueAt(payload, "requestId"))
            ?: eventId
        val title = firstNonBlankString(details, "title")
            ?: firstNonBlankString(request, "title")
            ?: "Ready to start implementation?"
        val actionDescription = firstNonBlankString(request, "action_description", "actionDescription")
            ?: firstNonBlankString(details, "action_description", "actionDescription")
            ?: firstNonBlankString(payload, "action_description", "actionDescription")
        val inputPlan = firstNonBlankString(input, "planContent", "plan_content", "plan")
        val detailsPlan = firstNonBlankString(details, "planContent", "plan_content")
        val nestedPlan = asMap(details["input"])?.let { firstNonBlankString(it, "plan") }
        // The plan text comes from input first, then details, then details.input. planSource
        // records which one was used, for the log line below.
        val plan = inputPlan ?: detailsPlan ?: nestedPlan
        val planPath = firstNonBlankString(details, "planPath", "plan_path")
            ?: firstNonBlankString(input, "planPath", "plan_path")
        val planSource = when {
            inputPlan != null -> "input"
            detailsPlan != null -> "details"
            nestedPlan != null -> "details_input"
            else -> "missing"
        }
        val allowedPrompts = parseAllowedPrompts(payload)
        // The log records counts and lengths (prompt count, plan length, whether a path exists),
        // not the plan text itself.
        logApprovalProjection(
            sessionId,
            sequenceNum,
            eventType,
            requestId,
            title,
            "pending",
            ApprovalKind.PLAN_REVIEW,
            null,
            requestedTool,
            detailsType,
            allowedPrompts.size,
            plan?.length ?: 0,
            planSource,
            planPath != null,
        )
        val approval = Approval(
            requestId,
            requestId,
            title,
            actionDescription,
            ApprovalStatus.PENDING,
            ApprovalKind.PLAN_REVIEW,
            toolName = requestedTool,
            planContent = plan,
            planPath = planPath,
            options = allowedPrompts,
            selectedOption = null,
        )
        val timestamp = try {
            parseTimestamp(createdAt)
        } catch (e: Exception) {
            Instant.now()
        }
        return Message2(requestId, MessageRole.ASSISTANT, "Worker", listOf(ApprovalBlock(approval)), timestamp, type)
    }

    /**
     * Builds a one-block tool-use message from a flat tool event. A type that does not mention
     * tool, function or call qualifies only when a tool name or id key is present. The message id
     * is defaultId, while the tool keeps its own resolved id.
     */
    fun toolUseEvent(
        defaultId: String,
        type: String,
        timestamp: Instant,
    ): Message2? {
        val normalizedType = type.lowercase()
        // Control requests and progress ticks are handled elsewhere, so they never become tool
        // cards.
        if (normalizedType == "control_request" || normalizedType == "tool_progress") return null
        if (!normalizedType.contains("tool") && !normalizedType.contains("function") &&
            !normalizedType.contains("call")
        ) {
            val toolPaths = listOf(
                listOf("tool_name"),
                listOf("function_name"),
                listOf("tool_call_id"),
                listOf("tool_id"),
                listOf("call_id"),
                listOf("tool", "name"),
                listOf("function", "name"),
                listOf("tool_call", "name"),
            )
            if (toolPaths.none { valueAt(payload, *it.toTypedArray()) != null }) return null
        }
        // Custom tool results are read by toolResults, so they are not rendered as tool calls.
        if (type.equals("user.custom_tool_result", ignoreCase = true)) return null
        val todos = asList(valueAt(payload, "tool_use_result", "todos"))
            ?.mapNotNull { item ->
                val todo = asMap(item) ?: return@mapNotNull null
                val description = asString(todo["description"]) ?: return@mapNotNull null
                TodoItem(0, ExecutionStatus.Companion.parse(asString(todo["status"]) ?: "pending"), description)
            }
            ?.mapIndexed { index, todo -> todo.copy(index = index + 1) }
            ?: emptyList()
        // The name falls back to a humanized form of the event type when no name key is present.
        val name = asString(valueAt(payload, "tool_name"))
            ?: asString(valueAt(payload, "name"))
            ?: asString(valueAt(payload, "function_name"))
            ?: asString(valueAt(payload, "tool", "name"))
            ?: asString(valueAt(payload, "function", "name"))
            ?: asString(valueAt(payload, "tool_call", "name"))
            ?: humanize(type)
        val input = valueAt(payload, "input")
            ?: valueAt(payload, "arguments")
            ?: valueAt(payload, "args")
            ?: valueAt(payload, "tool", "input")
            ?: valueAt(payload, "tool", "arguments")
            ?: valueAt(payload, "function", "arguments")
            ?: valueAt(payload, "tool_call", "arguments")
        val metadata = parseSubagentMetadata(input, name)
        val toolId = asString(valueAt(payload, "custom_tool_use_id"))
            ?: asString(valueAt(payload, "tool_call_id"))
            ?: asString(valueAt(payload, "tool_id"))
            ?: asString(valueAt(payload, "id"))
            ?: asString(valueAt(payload, "call_id"))
            ?: asString(valueAt(payload, "tool", "id"))
            ?: asString(valueAt(payload, "function", "id"))
            ?: asString(valueAt(payload, "tool_call", "id"))
            ?: defaultId
        // The input text is the first input-like value that formatToolInput can render. It falls
        // back to a raw command, then a path, then an empty string.
        val inputText = formatToolInput(valueAt(payload, "input"), name)
            ?: formatToolInput(valueAt(payload, "arguments"), name)
            ?: formatToolInput(valueAt(payload, "args"), name)
            ?: formatToolInput(valueAt(payload, "tool", "input"), name)
            ?: formatToolInput(valueAt(payload, "tool", "arguments"), name)
            ?: formatToolInput(valueAt(payload, "function", "arguments"), name)
            ?: formatToolInput(valueAt(payload, "tool_call", "arguments"), name)
            ?: asString(valueAt(payload, "command"))
            ?: asString(valueAt(payload, "path"))
            ?: ""
        // When there is no status, state or phase, the event type itself is parsed as the status.
        val status = parseRunStatus(
            asString(valueAt(payload, "status"))
                ?: asString(valueAt(payload, "state"))
                ?: asString(valueAt(payload, "phase"))
                ?: type,
        )
        val summary = asString(valueAt(payload, "summary"))
            ?: asString(valueAt(payload, "title"))
            ?: asString(valueAt(payload, "description"))
            ?: asString(valueAt(payload, "result"))
            ?: asString(valueAt(payload, "tool", "summary"))
            ?: asString(valueAt(payload, "function", "summary"))
            ?: asString(valueAt(payload, "tool_call", "summary"))
        val toolUse = ToolUse(
            toolId,
            name,
            inputText,
            status,
            summary,
            todos,
            metadata?.subagentType,
            metadata?.role,
            metadata?.name,
        )
        return Message2(defaultId, MessageRole.ASSISTANT, "Worker", listOf(ToolUseBlock(toolUse)), timestamp, type)
    }

    /**
     * Returns the request id only for a control_response whose subtype is success, looked up under
     * response or at the top level.
     */
    fun controlResponseSuccessId(): String? {
        val type = asString(payload["type"]) ?: eventType
        if (type.lowercase() != "control_response") return null
        val subtype = asString(valueAt(payload, "response", "subtype")) ?: asString(valueAt(payload, "subtype"))
        if (!subtype.equals("success", ignoreCase = true)) return null
        return controlRequestId()
    }

    /**
     * An event is internal and hidden when any of these holds: it is a subagent event, it is a
     * synthetic worker event, it is a local slash command echoed back as a user message, or it is
     * a system event with a hook_ subtype. The last two cases are logged.
     */
    fun isInternalNotice(): Boolean {
        if (isSubagentEvent()) return true
        if (source.equals("worker", ignoreCase = true) && asBoolean(payload["isSynthetic"]) == true) return true
        // Local CLI slash commands echoed back as user messages are not conversation content.
        val isCliLocalCommand = run cliCheck@{
            if (!source.equals("worker", ignoreCase = true)) return@cliCheck false
            val type = asString(payload["type"]) ?: eventType
            if (!type.equals("user", ignoreCase = true) ||
                !asString(valueAt(payload, "message", "role")).equals("user", ignoreCase = true)
            ) {
                return@cliCheck false
            }
            val content = valueAt(payload, "message", "content")
            // Only the first text part is checked for the command-name prefix. The whole text must
            // then match the slash-command pattern, and any non-text part means the message is not
            // a command.
            val firstText = asString(content)
                ?: asString(asMap(asList(content)?.firstOrNull())?.get("text"))
                ?: return@cliCheck false
            if (!firstText.trimStart().startsWith("<command-name>")) return@cliCheck false
            val text = asString(content) ?: run {
                val parts = asList(content) ?: return@cliCheck false
                val texts = ArrayList<String>(parts.size)
                for (part in parts) {
                    val map = asMap(part)
                    if (map == null || !asString(map["type"]).equals("text", ignoreCase = true)) return@cliCheck false
                    texts.add(asString(map["text"]) ?: return@cliCheck false)
                }
                texts.joinToString("\n")
            }
            cliLocalCommandPattern.matches(text.trim())
        }
        if (isCliLocalCommand) {
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "conversation_internal_notice_filtered sid=${sessionId.sanitizeForLog()} seq=$sequenceNum " +
                    "reason=cli_local_command",
                null,
            )
            return true
        }
        val type = asString(payload["type"])
        // The type is trimmed and compared case-insensitively, so " System " also counts for the
        // hook_ subtype check.
        if ((type ?: eventType).trim().equals("system", ignoreCase = true)) {
            if (asString(payload["subtype"])?.trim()?.startsWith("hook_", ignoreCase = true) == true) {
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "conversation_internal_notice_filtered sid=${sessionId.sanitizeForLog()} seq=$sequenceNum " +
                        "reason=system_hook",
                    null,
                )
                return true
            }
        }
        return false
    }

    /**
     * Checks a voice artifact delivery event. It gives Skipped when no event type resolves,
     * Rejected with a reason code when a check fails, and AcceptedUpload with a
     * DeliveredArtifactFile otherwise. The checks run in a fixed order, and the first failure
     * decides the reason.
     */
    fun voiceArtifactEvent(): ArtifactProjection {
        val cma = asMap(payload["cma"])
        val type = resolveEventType(eventType, payload["type"], cma?.get("event_type"), cma?.get("eventType"))
            ?: return Skipped
        val voice = asMap(payload["voice"])
        // Only backend artifacts announced by the system carry a trusted owner.
        val trusted = source.equals("system", ignoreCase = true) &&
            listOf(voice?.get("fact_kind"), voice?.get("message_kind")).any {
                asString(it)?.trim()?.equals("backend_artifact", ignoreCase = true) == true
            }
        // A backend artifact announced by a system event must name its task session owner, or it
        // is rejected. Every other artifact gets no owner and is still checked below.
        val owner = if (trusted) {
            asString(voice?.get("task_session_id"))?.trim()?.takeIf(String::isNotEmpty)
                ?: return Rejected("missing_voice_artifact_owner")
        } else {
            null
        }
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.Voice",
            "voice_artifact_projection source=$source voice_metadata=${voice != null} trusted=$trusted " +
                "owner_present=${owner != null}",
            null,
        )
        // The artifact must be a map with status "uploaded" and a provider of "cma" or "rm",
        // compared without regard to case.
        val artifact = asMap(payload["artifact"]) ?: return Rejected("missing_artifact")
        if (!firstText(artifact, "status").equals("uploaded", ignoreCase = true)) {
            return Rejected("status_not_uploaded")
        }
        val provider = firstText(artifact, "provider")?.lowercase()
        if (provider == null || provider !in setOf("cma", "rm")) return Rejected("invalid_provider")
        val isRm = provider == "rm"
        // The rm provider also accepts artifact ids. The chosen id must be non-empty, must not be
        // "." or "..", and must match fileIdPattern, or the event is rejected.
        val fileId = (
            if (isRm) {
                firstText(artifact, "artifact_id", "artifactId", "file_id", "fileId")
            } else {
                firstText(artifact, "file_id", "fileId")
            }
            )?.takeIf { it.isNotEmpty() && it != "." && it != ".." && fileIdPattern.matches(it) }
            ?: return Rejected("invalid_file_id")
        // A filename containing control characters is rejected, and so is a missing one.
        val filename = firstText(artifact, "filename", "original_filename", "originalFilename")
            ?.takeIf { name -> name.none { Character.isISOControl(it) } }
            ?: return Rejected("invalid_filename")
        // An unacceptable source path is dropped, not rejected, and the default path is used
        // instead. That covers a blank path, control characters, a ".." segment once backslashes
        // are normalized, or a URI scheme other than cma. For rm, a drive-letter path such as
        // "C:\out\a.png" is also allowed.
        val sourcePath = firstText(artifact, "source_path", "sourcePath", "path")?.takeIf { path ->
            if (path.isBlank() || path.any { Character.isISOControl(it) }) return@takeIf false
            if (path.replace('\\', '/').split('/').any { it == ".." }) return@takeIf false
            val scheme = uriSchemePattern.find(path)?.value?.dropLast(1)?.lowercase()
            val isWindowsDrive = isRm && path.length >= 3 && Character.isLetter(path[0]) && path[1] == ':' &&
                (path[2] == '/' || path[2] == '\\')
            scheme == null || scheme == "cma" || isWindowsDrive
        }
        val path = sourcePath ?: ((if (isRm) "rm://artifacts/" else "cma://files/") + fileId)
        // Size, width and height must be non-negative whole numbers, or they are left null.
        val size = findNonNegativeLong(artifact, "size", "size_bytes", "sizeBytes")
        val mimeType = firstText(artifact, "mime_type", "mimeType", "content_type", "contentType")
        return AcceptedUpload(
            type,
            owner,
            DeliveredArtifactFile(
                path,
                ArtifactOrigin.DELIVERY_EVENT,
                fileId,
                provider,
                firstText(artifact, "tool_use_id", "toolUseId"),
                findNonNegativeLong(artifact, "width"),
                findNonNegativeLong(artifact, "height"),
                filename,
                null,
                sizeBytes = size,
                mimeType = mimeType,
            ),
        )
    }

    /**
     * Attaches the content recovery reason to the parsed message. When nothing was parsed, it
     * makes an empty system message so the recovery still reaches the timeline. That synthetic
     * message is given up when createdAt cannot be parsed.
     */
    fun withContentRecovery(parsed: Message2?): Message2? {
        val recovery = contentRecoveryReason() ?: return parsed
        val base = parsed ?: run {
            val timestamp = try {
                parseTimestamp(createdAt)
            } catch (e: InvalidTimestampException) {
                return parsed
            }
            Message2(
                eventId,
                MessageRole.SYSTEM,
                "System",
                emptyList(),
                timestamp,
                "system.content_block_recovery",
                asString(payload["uuid"]),
            )
        }
        return base.copy(contentRecovery = recovery)
    }

    /**
     * Values already on the message win, and the payload only fills in a missing timeline order or
     * turn id.
     */
    fun withTimelineMetadata(message: Message2): Message2 {
        val timelineOrder = message.timelineOrder
            ?: ConversationTimelineOrdering.normalizeTimelineOrder(asString(payload["timeline_order"]))
        val turnId = message.turnID
            ?: ConversationTimelineOrdering.normalizeText(asString(payload["turn_id"]))
        return message.copy(timelineOrder = timelineOrder, turnID = turnId)
    }

    fun requestId(): String? = controlRequestId()

    /**
     * details.type is preferred over tool_name, and nested request fields are preferred over
     * top-level ones.
     */
    fun toolName(): String? =
        asString(valueAt(payload, "request", "details", "type"))
            ?: asString(valueAt(payload, "details", "type"))
            ?: asString(valueAt(payload, "request", "tool_name"))
            ?: asString(valueAt(payload, "tool_name"))

    /**
     * Gives one of two recovery reasons for status events and controller responses. Subagent
     * events never give one.
     */
    fun contentRecoveryReason(): ContentRecoveryReason? {
        if (isSubagentEvent()) return null
        val type = (asString(payload["type"]) ?: eventType).trim().lowercase()
        val isStatusEvent = type == "worker.status.changed" || type == "lifecycle_overlay" ||
            type.startsWith("session.thread_status_") || type.startsWith("session.status_")
        val isControllerResponse =
            source?.trim()?.equals("controller", ignoreCase = true) == true && type == "control_response"
        if (!isStatusEvent && !isControllerResponse) return null
        // The status comes from explicit status keys first. After that come prefixed type strings,
        // and for worker events the cma event type. For example, the type "session.status_running"
        // gives "running".
        val status = findNormalizedType(this, "session_status", "sessionStatus", "thread_status", "threadStatus")
            ?: normalizeThreadStatus(eventType)
            ?: normalizeThreadStatus(asString(payload["type"]))
            ?: if (source.equals("worker", ignoreCase = true)) {
                normalizeThreadStatus(asString(valueAt(payload, "cma", "event_type")))
            } else {
                null
            }
        val runningStates = setOf("running", "working", "busy")
        // A status event showing the worker or session as running means content may still be
        // arriving from the backend.
        if (isStatusEvent &&
            (findNormalizedType(this, "worker_status", "workerStatus") in runningStates || status in runningStates)
        ) {
            return ContentRecoveryReason.BACKEND_RUNNING
        }
        // A controller response without an error means a continuation unless it shows a terminal
        // state. For example, status null with stop_reason "end_turn" gives null, status null with
        // "tool_use" gives CONTINUATION, and status "running" gives CONTINUATION whatever the stop
        // reason.
        if (isControllerResponse && controlResponseError() == null) {
            val terminalStates = setOf(
                "idle", "archived", "completed", "complete", "done", "finished", "success", "succeeded", "failed",
                "error", "errored", "terminated", "stopped", "cancelled", "canceled", "interrupted", "aborted",
            )
            // Stop reason paths are tried from the most specific message location down to the
            // top-level key.
            val stopReason = listOf(
                listOf("message", "stop_reason"),
                listOf("message", "stopReason"),
                listOf("event", "message", "stop_reason"),
                listOf("event", "message", "stopReason"),
                listOf("event", "delta", "message", "stop_reason"),
                listOf("event", "delta", "message", "stopReason"),
                listOf("stop_reason", "type"),
                listOf("stopReason", "type"),
                listOf("event", "delta", "stop_reason"),
                listOf("event", "delta", "stopReason"),
                listOf("delta", "stop_reason"),
                listOf("delta", "stopReason"),
                listOf("stop_reason"),
                listOf("stopReason"),
            ).firstNotNullOfOrNull { path -> asString(valueAt(payload, *path.toTypedArray())) }
            if (status !in terminalStates &&
                (status != null || stopReason == null || !stopReason.equals("end_turn", ignoreCase = true))
            ) {
                return ContentRecoveryReason.CONTROLLER_CONTINUATION
            }
            return null
        }
        return null
    }

    /**
     * Needs both a request id and a subtype of success or error. The error text and the current
     * model are optional, and a blank model becomes null.
     */
    fun controlResponse(): ConversationControlResponse? {
        val type = asString(payload["type"]) ?: eventType
        if (type.lowercase() != "control_response") return null
        val requestId = controlRequestId() ?: return null
        val subtype = (asString(valueAt(payload, "response", "subtype")) ?: asString(valueAt(payload, "subtype")))
            ?.lowercase()
        if (subtype != "success" && subtype != "error") return null
        val success = subtype == "success"
        val error = asString(valueAt(payload, "response", "error"))
            ?: asString(valueAt(payload, "response", "message"))
        val currentModel = asString(valueAt(payload, "response", "response", "currentModel"))
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
        return ConversationControlResponse(requestId, success, error, currentModel)
    }

    fun controlResponseArtifactId(): String? {
        val type = asString(payload["type"]) ?: eventType
        if (type.lowercase() != "control_response") return null
        return asString(valueAt(payload, "response", "artifact_id"))
            ?: asString(valueAt(payload, "response", "artifactId"))
    }

    /**
     * An error subtype always gives non-null text, using a generic message when the response has
     * no error or message.
     */
    fun controlResponseError(): String? {
        val type = asString(payload["type"]) ?: eventType
        if (type.lowercase() != "control_response") return null
        val subtype = asString(valueAt(payload, "response", "subtype")) ?: asString(valueAt(payload, "subtype"))
        if (!subtype.equals("error", ignoreCase = true)) return null
        return asString(valueAt(payload, "response", "error"))
            ?: asString(valueAt(payload, "response", "message"))
            ?: "control_response error"
    }

    /**
     * Collects file attachments in three steps. It maps resource ids to mount paths, takes
     * declared attachments, and for user messages with none declared, parses file references from
     * the text. Each candidate then gets a filename, path, MIME type and size. Duplicates are
     * dropped by id, then path, then filename, and the first one wins.
     */
    fun fileAttachments(): ArrayList<FileAttachmentContent> {
        val pathsById = LinkedHashMap<String, String>()
        val resources = ArrayList<Any?>()
        for (path in listOf(
            listOf("resources"),
            listOf("message", "resources"),
            listOf("event", "resources"),
            listOf("event", "message", "resources"),
            listOf("event", "delta", "message", "resources"),
        )) {
            resources.addAll(asList(valueAt(payload, *path.toTypedArray())) ?: emptyList())
        }
        for (item in resources) {
            val resource = asMap(item) ?: continue
            val resourceType = findNonEmpty(resource, listOf("type"))?.lowercase()
            // Resources without a type are accepted, but a typed resource must be "file".
            if (resourceType != null && resourceType != "file") continue
            val fileId = findNonEmpty(resource, listOf("file_id"), listOf("fileId"), listOf("id")) ?: continue
            val mountPath = findNonEmpty(
                resource,
                listOf("rc_attachment", "local_path"),
                listOf("mount_path"),
                listOf("mountPath"),
                listOf("path"),
            ) ?: continue
            // A later resource with the same id overwrites the earlier path.
            pathsById[fileId] = mountPath
        }
        val seenKeys = LinkedHashSet<String>()
        val declared = ArrayList<Any?>()
        for (path in listOf(
            listOf("message", "file_attachments"),
            listOf("message", "fileAttachments"),
            listOf("event", "message", "file_attachments"),
            listOf("event", "message", "fileAttachments"),
            listOf("event", "delta", "message", "file_attachments"),
            listOf("event", "delta", "message", "fileAttachments"),
            listOf("file_attachments"),
            listOf("fileAttachments"),
        )) {
            declared.addAll(asList(valueAt(payload, *path.toTypedArray())) ?: emptyList())
        }
        // Without declared attachments, user text may still reference uploaded files by path.
        val candidates: List<Any?> = if (declared.isNotEmpty()) {
            declared
        } else if (isUserMessage()) {
            val referenced = ArrayList<Map<String, String>>()
            for (path in listOf(
                listOf("message", "content"),
                listOf("event", "message", "content"),
                listOf("event", "delta", "message", "content"),
                listOf("content"),
                listOf("text"),
            )) {
                val value = valueAt(payload, *path.toTypedArray())
                val text = asString(value)
                    ?: (asList(value) ?: emptyList<Any?>()).mapNotNull { asMap(it)?.get("text") as? String }.joinToString("\n")
                // Referenced files carry only a filename and a path and have no id, so their path
                // becomes the deduplication key.
                for (referencePath in MessageReferenceParser.parseMessageReferences(text).paths) {
                    val fileName = referencePath.substringAfterLast('/').substringAfterLast('\\')
                    referenced.add(mapOf("filename" to fileName, "path" to referencePath))
                }
            }
            referenced
        } else {
            emptyList()
        }
        val attachments = ArrayList<FileAttachment>()
        for (item in candidates) {
            val map = asMap(item) ?: continue
            val fileId = findNonEmpty(map, listOf("file_id"), listOf("fileId"), listOf("id"))
            val filename = findNonEmpty(
                map,
                listOf("filename"),
                listOf("file_name"),
                listOf("fileName"),
                listOf("name"),
                listOf("display_name"),
                listOf("displayName"),
            ) ?: fileId ?: continue
            // The path is an explicit path first, then the resource path for the id, then a path
            // made from the id and a cleaned name. For example, id "f1" with "My Report (v2).pdf"
            // gives "/uploads/f1-My_Report_v2_.pdf". Without an id, the path may stay null.
            val path = findNonEmpty(
                map,
                listOf("rc_attachment", "local_path"),
                listOf("mount_path"),
                listOf("mountPath"),
                listOf("file"),
                listOf("path"),
            ) ?: fileId?.let { pathsById[it] } ?: fileId?.let { id ->
                val baseName = filename.substringAfterLast('/').substringAfterLast('\\').trim()
                val builder = StringBuilder()
                var lastWasReplacement = false
                for (ch in baseName) {
                    if (ch.isLetterOrDigit() || ch == '.' || ch == '_' || ch == '-') {
                        builder.append(ch)
                        lastWasReplacement = false
                    } else if (!lastWasReplacement) {
                        builder.append('_')
                        lastWasReplacement = true
                    }
                }
                // Runs of other characters collapse into one underscore, and leading or trailing
                // dots, underscores and dashes are trimmed. A name that ends up empty becomes
                // "file".
                val safeName = builder.toString().trim('.', '_', '-').ifEmpty { "file" }
                "/uploads/$id-$safeName"
            }
            val mimeType = findNonEmpty(
                map,
                listOf("mime_type"),
                listOf("mimeType"),
                listOf("media_type"),
                listOf("mediaType"),
                listOf("content_type"),
                listOf("contentType"),
            )
            val rawSize = map["size_bytes"] ?: map["sizeBytes"] ?: map["size"]
            // Numbers are truncated to Long. Strings parse whole or fall back to their leading
            // digits, so "2048 bytes" gives 2048 and "12.5" gives 12.
            val size: Long? = when (rawSize) {
                is Number -> rawSize.toLong()
                is String -> {
                    val trimmed = rawSize.trim()
                    trimmed.toLongOrNull()
                        ?: trimmed.takeWhile { it.isDigit() }.takeIf { it.isNotEmpty() }?.toLongOrNull()
                }
                else -> null
            }
            val attachment = FileAttachment(fileId, filename, mimeType, size, path)
            // The key is the file id, else the path, else the filename, and repeats are silently
            // skipped.
            if (seenKeys.add(fileId ?: path ?: filename)) {
                attachments.add(attachment)
            }
        }
        return attachments.mapTo(ArrayList(attachments.size)) { FileAttachmentContent(it) }
    }

    /**
     * True when any of these stop reason locations holds interrupted, canceled or cancelled.
     * Hyphens are normalized and case is ignored.
     */
    fun isCancelledStopReason(): Boolean =
        listOf(
            asString(valueAt(payload, "message", "stop_reason")),
            asString(valueAt(payload, "stop_reason")),
            asString(valueAt(payload, "stop_reason", "type")),
            asString(valueAt(payload, "status", "stop_reason")),
            asString(valueAt(payload, "status", "stop_reason", "type")),
        ).any { reason ->
            when (reason?.trim()?.lowercase()?.replace('-', '_')) {
                "interrupted", "canceled", "cancelled" -> true
                else -> false
            }
        }

    /**
     * Any non-blank parent tool id, under any of the four spellings, marks the event as coming
     * from a subagent.
     */
    fun isSubagentEvent(): Boolean {
        val parentId =
            asString(payload["parent_tool_use_id"])?.trim()?.takeIf(String::isNotEmpty)
                ?: asString(payload["parentToolUseId"])?.trim()?.takeIf(String::isNotEmpty)
                ?: asString(payload["parent_tool_call_id"])?.trim()?.takeIf(String::isNotEmpty)
                ?: asString(payload["parentToolCallId"])?.trim()?.takeIf(String::isNotEmpty)
        return parentId != null
    }

    /**
     * Only the top-level request id is used, even when the subtype is nested under request.
     */
    fun interruptRequestId(): String? {
        val type = asString(payload["type"]) ?: eventType
        if (type.lowercase() != "control_request") return null
        val subtype = asString(valueAt(payload, "request", "subtype")) ?: asString(valueAt(payload, "subtype"))
        if (!subtype.equals("interrupt", ignoreCase = true)) return null
        return asString(valueAt(payload, "request_id")) ?: asString(valueAt(payload, "requestId"))
    }

    fun isSessionUpdate(): Boolean =
        (asString(payload["type"]) ?: eventType).trim().equals("acp.session_update", ignoreCase = true)

    /**
     * An explicit message role wins. Without one, the event is a user message when its type is
     * "user", or when it comes from a controller and its type is anything except "assistant".
     */
    fun isUserMessage(): Boolean {
        val role = asString(valueAt(payload, "message", "role"))?.lowercase()
            ?: asString(valueAt(payload, "event", "message", "role"))?.lowercase()
        if (role != null) return role == "user"
        val type = (asString(payload["type"]) ?: eventType).lowercase()
        return type == "user" || source.equals("controller", ignoreCase = true) && type != "assistant"
    }

    fun isInterruptNotice(): Boolean {
        val type = asString(payload["type"]) ?: eventType
        if (type.lowercase() != "system") return false
        return asString(valueAt(payload, "subtype"))?.lowercase() == "interrupt"
    }

    /**
     * Requires a system source with the exact schema, message kind and fact kind strings (case
     * matters) and a non-blank scheduler session id.
     */
    fun isVoiceSchedulerEvent(): Boolean {
        val voice = asMap(payload["voice"]) ?: return false
        if (!source.equals("system", ignoreCase = true) ||
            asString(voice["projection_schema"]) != "voice_projection.v1" ||
            asString(voice["message_kind"]) != "assistant_scheduler_tool"
        ) {
            return false
        }
        val schedulerSessionId = asString(voice["scheduler_session_id"])
        return schedulerSessionId != null && !schedulerSessionId.isBlank() &&
            asString(voice["fact_kind"]) in setOf("scheduler_search", "task_operation", "task_run_lifecycle")
    }

    /**
     * The worker status decides when present. The session status is read only when the worker
     * status is blank, so worker "busy" with session "idle" is false.
     */
    fun isWorkerSessionStatus(): Boolean {
        val type = (asString(payload["type"]) ?: eventType).lowercase()
        if (type != "worker.status.changed" && type != "worker.state.snapshot") return false
        val workerStatus = asString(valueAt(payload, "worker_status"))
        val sessionStatus = asString(valueAt(payload, "session_status"))
        return workerStatus.equals("idle", ignoreCase = true) ||
            (workerStatus.isNullOrBlank() && sessionStatus.equals("idle", ignoreCase = true))
    }

    /**
     * The message role decides first, and the event source is the fallback. Anything unknown
     * becomes System.
     */
    fun roleFor(role: String?): Pair<MessageRole, String> =
        when (role?.lowercase()) {
            "system" -> MessageRole.SYSTEM to "System"
            "worker", "assistant" -> MessageRole.ASSISTANT to "Worker"
            "user", "controller" -> MessageRole.USER to "Controller"
            else -> when (source?.lowercase()) {
                "controller" -> MessageRole.USER to "Controller"
                "worker" -> MessageRole.ASSISTANT to "Worker"
                else -> MessageRole.SYSTEM to "System"
            }
        }

    /**
     * Parses a message payload into one chat message. Each content block becomes markdown, an
     * image, an approval or a tool call, and thinking is gathered separately. Reminder-only
     * content is hidden, and file attachments are appended. It returns null when nothing visible
     * remains, except for an empty assistant end_turn.
     */
    fun toMessage(id: String, type: String, timestamp: Instant, uuid: String?): Message2? {
        val hasMessage = valueAt(payload, "message") != null
        val rawContent = valueAt(payload, "message", "content")
        // A list is used as is, and a plain string is wrapped as one text block. A message with no
        // content gives an empty list, and a payload with no message at all gives null.
        val items: List<Any?> = asList(rawContent)
            ?: asString(rawContent)?.let { listOf(mapOf("type" to "text", "text" to it)) }
            ?: if (hasMessage) emptyList() else return null
        val role = asString(valueAt(payload, "message", "role"))
        val stopReason = asString(valueAt(payload, "message", "stop_reason"))
        val messageId = asString(valueAt(payload, "message", "id"))
        val textParts = ArrayList<String>()
        // Attachments are found first, because their presence changes how text blocks are cleaned
        // below.
        val attachments = fileAttachments()
        val thinkingParts = ArrayList<String>()
        val parsedBlocks = ArrayList<ContentBlock>()
        var strippedReminders = 0
        for (item in items) {
            val block = asMap(item) ?: continue
            // A block without a type is treated as text.
            val blockType = asString(block["type"])?.lowercase() ?: "text"
            val parsed: ContentBlock? = when (blockType) {
                "text" -> {
                    val text = asString(block["text"])
                    if (text == null) {
                        null
                    } else if (systemReminderStartPattern.containsMatchIn(text) &&
                        systemReminderEndPattern.containsMatchIn(text)
                    ) {
                        strippedReminders++
                        null
                    } else {
                        // The raw untrimmed text is kept for rawText before any display cleanup is
                        // applied.
                        textParts.add(text)
                        var visible = text.trim()
                        // Only when the message has attachments does the text go through reference
                        // parsing and blank-line removal.
                        if (attachments.isNotEmpty()) visible = stripSystemReminders(visible)
                        visible.takeIf(String::isNotEmpty)?.let { MarkdownBlock(it) }
                    }
                }
                "thinking", "reasoning" -> {
                    (asString(block["thinking"]) ?: asString(block["text"]) ?: asString(block["reasoning"]))
                        ?.trim()
                        ?.takeIf(String::isNotEmpty)
                        ?.let { thinkingParts.add(it) }
                    // Thinking is gathered but never becomes a block of its own. It attaches to
                    // the next tool call or to the message.
                    null
                }
                "image", "image_url", "input_image" -> {
                    val imageSource = asMap(block["source"])
                    val imageUrl = asMap(block["image_url"])
                    // The media type is taken from the source, image_url or the block, defaulting
                    // to image/png.
                    val mediaType = asString(imageSource?.get("media_type"))
                        ?: asString(imageSource?.get("mediaType"))
                        ?: asString(imageUrl?.get("media_type"))
                        ?: asString(imageUrl?.get("mediaType"))
                        ?: asString(block["media_type"])
                        ?: asString(block["mediaType"])
                        ?: "image/png"
                    // Candidates are tried in this order, and the first one that parseDataImage
                    // accepts is used. A block with no decodable image is dropped.
                    val image = listOfNotNull(
                        asString(imageSource?.get("data")),
                        asString(imageSource?.get("base64")),
                        asString(imageSource?.get("base64Data")),
                        asString(imageSource?.get("base64_data")),
                        asString(imageSource?.get("url")),
                        asString(block["source"]),
                        asString(imageUrl?.get("url")),
                        asString(imageUrl?.get("data")),
                        asString(imageUrl?.get("base64")),
                        asString(imageUrl?.get("base64Data")),
                        asString(imageUrl?.get("base64_data")),
                        asString(block["image_url"]),
                        asString(block["url"]),
                        asString(block["data"]),
                        asString(block["base64"]),
                        asString(block["base64Data"]),
                        asString(block["base64_data"]),
                    ).asSequence().mapNotNull { parseDataImage(it, mediaType) }.firstOrNull()
                    image?.let {
                        val label = asString(block["label"]) ?: asString(block["alt"]) ?: asString(block["alt_text"])
                        Image(ImageContent(it.mediaType, it.base64Data, label))
                    }
                }
                "approval" -> parseApproval(block, id, sessionId, sequenceNum, eventType)?.let { ApprovalBlock(it) }
                "tool_use", "tool-use", "tooluse" -> {
                    val name = asString(block["name"])
                        ?: asString(block["tool_name"])
                        ?: asString(block["function_name"])
                        ?: "Tool call"
                    val metadata = parseSubagentMetadata(block["input"], name)
                    val todos = if (name.lowercase().contains("todo")) {
                        asList(asMap(block["input"])?.get("todos"))
                            ?.mapNotNull { asMap(it) }
                            ?.mapNotNull { todo ->
                                val description = asString(todo["description"]) ?: asString(todo["content"])
                                    ?: return@mapNotNull null
                                TodoItem(0, ExecutionStatus.Companion.parse(asString(todo["status"]) ?: "pending"), description)
                            }
                            ?.mapIndexed { index, todo -> todo.copy(index = index + 1) }
                            ?: emptyList()
                    } else {
                        emptyList()
                    }
                    // Thinking gathered so far belongs to this tool call.
                    val thinking = thinkingParts.joinToString("\n\n").takeUnless { it.isBlank() }
                    // Clearing the buffer gives each tool call only the thinking since the
                    // previous tool. Thinking left after the last tool goes to the message.
                    thinkingParts.clear()
                    // The tool id falls back to the message id when the block has none.
                    val toolId = asString(block["id"]) ?: asString(block["tool_use_id"]) ?: id
                    val mcpServerName = asString(block["mcp_server_name"])
                    // Voice scheduler input is kept as raw JSON rather than formatted for display.
                    val input = (if (isVoiceSchedulerEvent()) asMap(block["input"])?.let { JSONObject(it).toString() } else null)
                        ?: formatToolInput(block["input"], name)
                        ?: formatToolInput(block["arguments"], name)
                        ?: formatToolInput(block["args"], name)
                        ?: ""
                    val status = parseRunStatus(asString(block["status"]) ?: asString(block["state"]) ?: "pending")
                    val summary = asString(block["summary"]) ?: asString(block["title"])
                    ToolUseBlock(
                        ToolUse(
                            toolId,
                            name,
                            input,
                            status,
                            summary,
                            todos,
                            metadata?.subagentType,
                            metadata?.role,
                            metadata?.name,
                            thinkingBefore = thinking,
                            mcpServerName = mcpServerName,
                        ),
                    )
                }
                else -> null
            }
            if (parsed != null) parsedBlocks.add(parsed)
        }
        // Inline data images are split out of the markdown blocks, and attachments always come
        // last.
        val contentBlocks = extractInlineImages(parsedBlocks) + attachments
        val thinking = thinkingParts.joinToString("\n\n").takeUnless { it.isBlank() }
        // Content is treated as reminders only in two cases: every block was stripped as a
        // reminder, or the remaining text is all markdown and still shows a reminder marker. Empty
        // content with nothing stripped has empty text, so it gives false.
        val onlyReminders = if (contentBlocks.isEmpty() && strippedReminders > 0) {
            true
        } else if (contentBlocks.all { it is MarkdownBlock }) {
            val text = contentBlocks.filterIsInstance<MarkdownBlock>().joinToString("\n") { it.text }.trim()
            text.isNotEmpty() &&
                (systemReminderStartPattern.containsMatchIn(text) || systemReminderEndPattern.containsMatchIn(text))
        } else {
            false
        }
        if (onlyReminders) {
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "conversation_internal_notice_filtered sid=${sessionId.sanitizeForLog()} seq=$sequenceNum " +
                    "reason=system_reminder_tag",
                null,
            )
            return null
        }
        if (strippedReminders > 0) {
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "conversation_internal_notice_stripped sid=${sessionId.sanitizeForLog()} seq=$sequenceNum " +
                    "blocks=$strippedReminders reason=system_reminder_block",
                null,
            )
        }
        // Empty content is kept only for an assistant end_turn, so the turn end and its thinking
        // still reach the timeline.
        if (contentBlocks.isEmpty()) {
            if (role.equals("assistant", ignoreCase = true) && stopReason.equals("end_turn", ignoreCase = true)) {
                val (messageRole, author) = roleFor(role)
                return Message2(
                    id,
                    messageRole,
                    author,
                    emptyList(),
                    timestamp,
                    type,
                    uuid,
                    stopReason = stopReason,
                    thinking = thinking,
                )
            }
            return null
        }
        // Text echoed back into a subagent's user turn is not shown on its own.
        if (source.equals("worker", ignoreCase = true) && type.equals("user", ignoreCase = true) &&
            role.equals("user", ignoreCase = true) && isSubagentEvent() &&
            contentBlocks.all { it is MarkdownBlock }
        ) {
            return null
        }
        val (messageRole, author) = roleFor(role)
        // rawText is set only for pure text with no attachments, and the raw parts are joined with
        // no separator.
        val rawText = if (attachments.isEmpty() && contentBlocks.all { it is MarkdownBlock }) {
            textParts.joinToString("")
        } else {
            null
        }
        // An assistant message with an id whose cma event type is listed in
        // supersedingCmaEventTypes carries its own id in supersededStreamingMessageIDs. Every
        // other message gets an empty identity.
        val identity = if (messageId != null && !messageId.isBlank() && type == "assistant") {
            val cmaEventType = asString(asMap(payload["cma"])?.get("event_type"))
            ConversationMessageIdentity(
                supersededStreamingMessageIDs = if (cmaEventType in supersedingCmaEventTypes) setOf(messageId) else emptySet(),
            )
        } else {
            ConversationMessageIdentity()
        }
        return Message2(
            id,
            messageRole,
            author,
            contentBlocks,
            timestamp,
            type,
            uuid,
            stopReason = stopReason,
            identity = identity,
            rawText = rawText,
            thinking = thinking,
        )
    }

    companion object {
        /**
         * Tries each path in order and returns the first string value that is non-empty once
         * trimmed.
         */
        fun findNonEmpty(map: Map<*, *>, vararg paths: List<String>): String? =
            paths.asSequence()
                .mapNotNull { path -> asString(valueAt(map, *path.toTypedArray())) }
                .map { it.trim() }
                .firstOrNull { it.isNotEmpty() }

        /**
         * Only actual String values count. Unlike findNonEmpty, the match is returned untrimmed.
         */
        fun firstNonBlankString(map: Map<*, *>, vararg keys: String): String? {
            for (key in keys) {
                val value = map[key] as? String
                if (value != null && !value.isBlank()) return value
            }
            return null
        }

        /**
         * Flattens depth-first in iteration order. For example, {a: ["x", 1], b: true} gives ["x",
         * "1", "true"], and null or other types give nothing.
         */
        fun flattenValues(value: Any?): List<String> =
            when (value) {
                is String -> listOf(value)
                is Number -> listOf(value.toString())
                is Boolean -> listOf(value.toString())
                is List<*> -> value.flatMap(::flattenValues)
                is Map<*, *> -> value.values.flatMap(::flattenValues)
                else -> emptyList()
            }

        /**
         * The first key with a string value wins. That value is trimmed, lowercased, and has its
         * hyphens changed to underscores.
         */
        fun findNormalizedType(dto: SessionEventDTO, vararg keys: String): String? {
            for (key in keys) {
                val raw = asString(dto.payload[key])?.trim()?.lowercase()?.replace('-', '_')
                if (raw != null) return raw
            }
            return null
        }

        /**
         * Strips a known status prefix and the punctuation at its ends. For example,
         * "session.thread_status_idle" gives "idle", "session.status_." gives null, and an
         * unprefixed value gives null.
         */
        fun normalizeThreadStatus(value: String?): String? {
            val status = value?.trim()?.lowercase() ?: return null
            val prefix = listOf("session.thread_status_", "session.status_").firstOrNull { status.startsWith(it) }
                ?: return null
            return status.removePrefix(prefix).trim('.', '_', '-').takeIf(String::isNotEmpty)
        }

        /**
         * Each markdown block is scanned in three passes: markdown images, then HTML images, then
         * bare data URIs. Each pass removes its matches before the next one, so no image is added
         * twice. Blocks without images stay unchanged. Otherwise the leftover text, with each
         * line's trailing spaces trimmed, comes first and the images follow in order.
         */
        fun extractInlineImages(blocks: List<ContentBlock>): ArrayList<ContentBlock> {
            val result = ArrayList<ContentBlock>()
            for (block in blocks) {
                val expanded: List<ContentBlock> = if (block is MarkdownBlock) {
                    val text = block.text
                    val images = ArrayList<ImageContent>()
                    for (match in markdownImagePattern.findAll(text)) {
                        addDataImageBlocks(match.groupValues.getOrNull(1), images)
                    }
                    val withoutMarkdown = markdownImagePattern.replace(text, "")
                    for (match in htmlImagePattern.findAll(withoutMarkdown)) {
                        addDataImageBlocks(match.groupValues.getOrNull(1), images)
                    }
                    val withoutHtml = htmlImagePattern.replace(withoutMarkdown, "")
                    for (match in dataImagePattern.findAll(withoutHtml)) {
                        addDataImageBlocks(match.value, images)
                    }
                    val remaining = dataImagePattern.replace(withoutHtml, "")
                    if (images.isEmpty()) {
                        listOf(MarkdownBlock(text))
                    } else {
                        val parts = ArrayList<ContentBlock>()
                        val stripped = remaining.lines().joinToString("\n") { it.trimEnd() }.trim()
                        if (stripped.isNotEmpty()) parts.add(MarkdownBlock(stripped))
                        for (image in images) parts.add(Image(image))
                        parts
                    }
                } else {
                    listOf(block)
                }
                result.addAll(expanded)
            }
            return result
        }

        /**
         * The first key with a non-null value decides, even when that value is invalid. For
         * example, size "-5" hides size_bytes 10 and gives null. Floating values must be finite
         * and whole, so 12.0 gives 12 and 12.5 gives null.
         */
        fun findNonNegativeLong(map: Map<*, *>, vararg keys: String): Long? {
            val rawValue = keys.firstNotNullOfOrNull { map[it] } ?: return null
            return when (rawValue) {
                is Byte, is Short, is Int, is Long -> (rawValue as Number).toLong().takeIf { it >= 0L }
                is Float, is Double -> (rawValue as Number).toDouble().takeIf {
                    !it.isInfinite() && !it.isNaN() && it >= 0.0 && it % 1.0 == 0.0 && it <= Long.MAX_VALUE.toDouble()
                }?.toLong()
                is String -> rawValue.trim().toLongOrNull()?.takeIf { it >= 0L }
                else -> null
            }
        }

        /**
         * The match ignores case, so "AskUserQuestion" and "ask_user" both match.
         */
        fun isAskUserToolName(name: String?): Boolean =
            when (name?.lowercase()) {
                "ask_user",
                "askuserquestion" -> true
                else -> false
            }

        /**
         * A data URI match gives its media type and a base64 body with whitespace removed. Other
         * "data:" strings, and strings with non-base64 characters such as URLs, are rejected.
         * Anything else is taken as raw base64, with the hint or image/png as its type.
         */
        fun parseDataImage(url: String?, mimeTypeHint: String?): ParsedBase64Image? {
            val raw = url?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            dataImagePattern.find(raw)?.let { match ->
                return ParsedBase64Image(
                    match.groupValues[1],
                    whitespacePattern.replace(match.groupValues[2], ""),
                )
            }
            if (raw.startsWith("data:", ignoreCase = true) || nonBase64Pattern.containsMatchIn(raw)) return null
            val base64 = whitespacePattern.replace(raw, "")
            return if (base64.isNotEmpty()) {
                ParsedBase64Image(mimeTypeHint?.takeIf { it.isNotBlank() } ?: "image/png", base64)
            } else {
                null
            }
        }

        /**
         * No hint is passed, so bare base64 found inside markdown is typed image/png.
         */
        fun addDataImageBlocks(
            url: String?,
            out: ArrayList<ImageContent>,
        ) {
            val image = parseDataImage(url, null) ?: return
            out.add(ImageContent(image.mediaType, image.base64Data))
        }
    }
}
