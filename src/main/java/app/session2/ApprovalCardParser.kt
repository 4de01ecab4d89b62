/*
 * Turns loosely shaped event maps, such as decoded JSON, into app model values, mainly approval
 * cards. It does this by trying ordered lists of key paths with walkPath and keeping the first
 * usable scalar. parseApprovalCard chains these lookups for status, command, tool name, title,
 * detail and request id. It then collects choices with parseOptions, logs a sanitized summary
 * through logApprovalCard and builds an Approval. The coercion helpers (asString, asStringMap,
 * asList, asBoolean) return null for any type they don't accept, so a wrong-typed value falls
 * through exactly like a missing key. Every property is an immutable val built once when the
 * object initializes.
 */
package app.session2

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.Approval
import app.model.ApprovalKind
import app.model.ApprovalStatus
import app.model.PermissionDecision.Custom
import app.model.RunStatus
import app.tools.ToolNames
import com.squareup.moshi.Moshi
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import java.time.temporal.TemporalQuery
import java.util.Locale
import java.util.regex.Pattern

object ApprovalCardParser {
    /**
     * Untyped Map adapter shared by parseSubagentInfo, which reads JSON text, and formatToolInput,
     * which writes JSON text.
     */
    val jsonCodec = Moshi.Builder().build().adapter(Map::class.java)

    /**
     * Matches only when the text starts, after optional whitespace, with the tag followed by
     * whitespace or '>', so a longer tag name with the same prefix doesn't match.
     */
    val systemReminderStartRegex = Regex("^\\s*<system-reminder[\\s>]")
    /**
     * Matches an opening or closing tag only when it ends the text, allowing trailing whitespace.
     */
    val systemReminderEndRegex = Regex("</?system-reminder>\\s*$")
    /**
     * The three tags must appear in this order with only whitespace between them. The name must be
     * non-empty, the message may be empty, and the args may span lines and are matched greedily.
     */
    val slashCommandRegex = Regex(
        "<command-name>[^<]+</command-name>\\s*<command-message>[^<]*</command-message>\\s*<command-args>[\\s\\S]*</command-args>",
    )
    val whitespaceRegex = Regex("\\s+")
    /**
     * A scheme is a letter followed by letters, digits, '+', '.' or '-', then a colon. Case is
     * ignored.
     */
    val uriSchemeRegex = Regex("^[a-z][a-z0-9+.-]*:", RegexOption.IGNORE_CASE)
    /**
     * Group 1 is the image MIME type and group 2 the payload, which may contain URL-safe
     * characters and line breaks.
     */
    val dataImageRegex = Regex("data:(image/[a-zA-Z0-9.+-]+);base64,([A-Za-z0-9+/=_\\-\\r\\n]+)", RegexOption.IGNORE_CASE)
    /**
     * Group 1 captures the whole data URI, which ends at the first ')'.
     */
    val markdownDataImageRegex = Regex("!\\[[^\\]]*]\\((data:image/[a-zA-Z0-9.+-]+;base64,[^)]+)\\)", RegexOption.IGNORE_CASE)
    /**
     * Group 1 captures a data URI from a src attribute in either single or double quotes.
     */
    val htmlDataImageRegex = Regex(
        "<img\\b[^>]*src=[\"'](data:image/[a-zA-Z0-9.+-]+;base64,[^\"']+)[\"'][^>]*>",
        RegexOption.IGNORE_CASE,
    )

    val interruptedMessages = setOf("[Request interrupted by user]", "[Request interrupted by user for tool use]")
    val artifactEventTypes = setOf("artifact.delivered", "agent.artifact_delivered")
    val agentEventTypes = setOf(
        "agent.message",
        "agent.tool_use",
        "agent.custom_tool_use",
        "agent.mcp_tool_use",
        "session.status_idle",
        "session.error",
        "terminated",
    )
    val displayEventTypes = setOf("display_pending_snapshot", "display_history_append", "display_history_snapshot")

    // Characters that can't appear in base64 (standard or URL-safe) once whitespace is ignored.
    val nonBase64Pattern = Regex("[^A-Za-z0-9+/=_\\-\\s]")

    // Event types of a final assistant message that replaces its streamed copy.
    val supersedingCmaEventTypes = setOf("agent.message")

    /**
     * The whole string must consist of letters, digits, '_', '.' or '-'. Because of '+', an empty
     * string never matches.
     */
    val safeIdentifierRegex = Regex("^[A-Za-z0-9_.-]+$")
    val absoluteUriRegex = Regex("^[A-Za-z][A-Za-z0-9+.-]*:")

    // Candidate key paths, in lookup order, for fields that may sit at several nesting levels.
    val subtypePaths: Array<Array<String>> = arrayOf(
        arrayOf("subtype"),
        arrayOf("message", "subtype"),
        arrayOf("event", "subtype"),
        arrayOf("event", "message", "subtype"),
        arrayOf("event", "delta", "subtype"),
        arrayOf("event", "delta", "message", "subtype"),
    )
    val rolePaths: Array<Array<String>> = arrayOf(
        arrayOf("role"),
        arrayOf("message", "role"),
        arrayOf("event", "role"),
        arrayOf("event", "message", "role"),
        arrayOf("event", "delta", "message", "role"),
    )
    val typePaths: Array<Array<String>> = arrayOf(
        arrayOf("type"),
        arrayOf("message", "type"),
        arrayOf("event", "type"),
        arrayOf("event", "message", "type"),
        arrayOf("event", "delta", "type"),
    )
    /**
     * "uuid" comes last, so any nested message id takes precedence over a top-level uuid.
     */
    val idPaths: Array<Array<String>> = arrayOf(
        arrayOf("id"),
        arrayOf("message", "id"),
        arrayOf("event", "message", "id"),
        arrayOf("event", "delta", "message", "id"),
        arrayOf("uuid"),
    )

    /**
     * Lists both the dotted and the underscored spelling of each error type.
     */
    val errorEventTypes = setOf("request.error", "request_error", "session.error", "session_error")

    /**
     * Seconds are required. An optional fraction of up to nine digits follows, then an offset
     * written as "Z" or "+HH:MM". A text without an offset, or with "+HHMM", fails to parse.
     */
    val timestampFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
        .optionalStart()
        .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
        .optionalEnd()
        .appendPattern("XXX")
        .toFormatter()

    /**
     * Returns null only for cron requests; every other map yields a card, even if no field
     * matched. seq and eventType are used only for the log line. fallbackId is used only when none
     * of the id paths holds a scalar.
     */
    fun parseApprovalCard(
        obj: Map<*, *>,
        fallbackId: String?,
        sessionId: String,
        seq: Int?,
        eventType: String?,
    ): Approval? {
        // firstString also accepts numbers and booleans, so a numeric status becomes its text and
        // later resolves to PENDING.
        val status = firstString(
            obj,
            listOf(
                listOf("approval", "status"),
                listOf("approval_status"),
                listOf("status"),
            ),
        ) ?: "pending"
        // An empty command string is still non-null, so it makes the card EXECUTION.
        val command = firstString(
            obj,
            listOf(
                listOf("request", "input", "command"),
                listOf("request", "details", "command"),
                listOf("request", "details", "rootCommand"),
                listOf("details", "command"),
                listOf("details", "rootCommand"),
                listOf("command"),
                listOf("rootCommand"),
            ),
        )
        // Blank candidates are skipped here so that a later path can still supply the tool name.
        val toolName = firstNonBlankString(
            obj,
            listOf(
                listOf("request", "details", "toolName"),
                listOf("request", "details", "tool_name"),
                listOf("request", "tool_name"),
                listOf("request", "toolName"),
                listOf("tool_name"),
                listOf("toolName"),
            ),
        )
        val detailsType = firstNonBlankString(
            obj,
            listOf(
                listOf("request", "details", "type"),
                listOf("details", "type"),
            ),
        )
        // Cron permission requests are not surfaced as approval cards.
        if (toolName == "alnevio_cron" || detailsType == "alnevio_cron") return null
        // The kind depends only on whether a command was found, not on the tool name.
        val kind = if (command != null) ApprovalKind.EXECUTION else ApprovalKind.GENERIC
        val titleValue = firstString(
            obj,
            listOf(
                listOf("request", "title"),
                listOf("request", "details", "title"),
                listOf("approval", "title"),
                listOf("title"),
                listOf("summary"),
                listOf("action"),
                listOf("tool_name"),
                listOf("name"),
            ),
        )
        // The log's titleSource compares against this exact default text, so both must change
        // together.
        val title = titleValue ?: "Approval request"
        // Paths are tried in order, so an action description wins over a file diff, which is tried
        // last.
        val detailCandidate = firstString(
            obj,
            listOf(
                listOf("request", "action_description"),
                listOf("action_description"),
                listOf("request", "details", "description"),
                listOf("request", "details", "command"),
                listOf("request", "details", "rootCommand"),
                listOf("approval", "detail"),
                listOf("approval", "description"),
                listOf("request", "input", "content"),
                listOf("request", "input", "reason"),
                listOf("detail"),
                listOf("reason"),
                listOf("description"),
                listOf("content"),
                listOf("message"),
                listOf("request", "details", "fileDiff"),
            ),
        )
        // Dropped when it equals the title, so the same text isn't shown twice. For example,
        // "summary" and "description" both "Run tests" leaves detail null.
        val detail = detailCandidate?.takeIf { it != title }
        // When no path matches and fallbackId is null, both ids end up as the empty string through
        // orEmpty.
        val requestId = firstString(
            obj,
            listOf(
                listOf("request_id"),
                listOf("requestId"),
                listOf("approval_id"),
                listOf("approval", "id"),
                listOf("id"),
            ),
        ) ?: fallbackId
        val customOutcomes = parseOptions(obj)
        // Logs only structural facts about the card, no field contents.
        logApprovalCard(
            sessionId = sessionId,
            seq = seq,
            eventType = eventType,
            requestId = requestId,
            title = title,
            status = status,
            kind = kind,
            command = command,
            toolName = toolName,
            detailsType = detailsType,
            optionsCount = customOutcomes.size,
            planBodyLen = null,
            planBodySource = null,
            hasPlanPath = null,
        )
        // Compared after lowercasing with Locale.ROOT, so "Approved" maps to APPROVED while an
        // unknown word like "denied" maps to PENDING.
        val resolvedStatus = when (status.lowercase(Locale.ROOT)) {
            "pending",
            "waitingforapproval",
            "waiting_for_approval",
            -> ApprovalStatus.PENDING
            "approved" -> ApprovalStatus.APPROVED
            "rejected" -> ApprovalStatus.REJECTED
            else -> ApprovalStatus.PENDING
        }
        // id and requestID always carry the same value. Only each option's outcome reaches the
        // card.
        return Approval(
            id = requestId.orEmpty(),
            requestID = requestId.orEmpty(),
            title = title,
            detail = detail,
            status = resolvedStatus,
            kind = kind,
            command = command,
            toolName = toolName,
            options = customOutcomes.map { it.outcome },
        )
    }

    /**
     * A path whose value is a map or list yields null and the search moves on. An empty string is
     * accepted and ends the search.
     */
    private fun firstString(obj: Map<*, *>, paths: List<List<String>>): String? {
        for (path in paths) {
            val value = walkPath(obj, *path.toTypedArray())
            val str = asString(value)
            if (str != null) return str
        }
        return null
    }

    /**
     * Same search as firstString, except that blank strings are skipped as well.
     */
    private fun firstNonBlankString(obj: Map<*, *>, paths: List<List<String>>): String? {
        for (path in paths) {
            val value = walkPath(obj, *path.toTypedArray())
            val str = asString(value)?.takeIf { it.isNotBlank() }
            if (str != null) return str
        }
        return null
    }

    private fun String.nonBlank(): String? = trim().takeIf { it.isNotEmpty() }

    // First trimmed, non-empty value among the keys whose value is a string.
    fun firstTrimmedString(map: Map<*, *>, vararg keys: String): String? {
        for (key in keys) {
            // Unlike firstScalarString, numbers and booleans are ignored here.
            val value = (map[key] as? String)?.nonBlank()
            if (value != null) return value
        }
        return null
    }

    // First trimmed, non-empty value among the keys whose value is a string, number or boolean.
    fun firstScalarString(map: Map<*, *>, vararg keys: String): String? {
        for (key in keys) {
            val value = asString(map[key])?.nonBlank()
            if (value != null) return value
        }
        return null
    }

    // Whole numbers are rendered without a fractional part.
    fun idString(value: Any?): String? {
        val raw = if (value is Number) {
            if (value.toDouble() == value.toLong().toDouble()) value.toLong().toString() else value.toString()
        } else {
            asString(value)
        }
        return raw?.nonBlank()
    }

    /**
     * True only when the subtype is "compact_boundary" and either the role or the type is
     * "system". Each field is searched across its paths on its own, so the fields may come from
     * different nesting levels.
     */
    fun isCompactBoundary(map: Map<*, *>): Boolean {
        if (firstPathString(map, subtypePaths).equals("compact_boundary", ignoreCase = true)) {
            val role = firstPathString(map, rolePaths)
            val type = firstPathString(map, typePaths)
            if (role.equals("system", ignoreCase = true) || type.equals("system", ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    // Reads the subagent description from the input of an "Agent" tool call, given as a map or JSON text.
    fun parseSubagentInfo(input: Any?, toolName: String): SubagentInfo? {
        // The tool name must match "Agent" exactly, including case.
        if (toolName != "Agent") return null
        val raw: Map<*, *>? = when (input) {
            is Map<*, *> -> input
            is String -> runCatching { jsonCodec.fromJson(input) }.getOrNull()
            else -> null
        }
        // Keys are converted with toString, so non-string keys still match by their text.
        val args = raw?.entries?.associate { (key, value) -> key.toString() to value } ?: return null
        // subagent_type is required. role and name stay null when absent or blank.
        val subagentType = asString(args["subagent_type"])?.nonBlank() ?: return null
        val role = asString(args["role"])?.nonBlank()
        val name = asString(args["name"])?.nonBlank()
        return SubagentInfo(subagentType, role, name)
    }

    /**
     * Maps from tools that render JSON, and from the cron tool, become JSON text. Every other
     * input, including other maps, goes through displayString as trimmed text or sorted "k=v"
     * pairs.
     */
    fun formatToolInput(input: Any?, toolName: String): String? {
        if (input is Map<*, *> && (ToolNames.rendersInputAsJson(toolName) || toolName == "alnevio_cron")) {
            return jsonCodec.toJson(input)
        }
        return displayString(input)
    }

    /**
     * An unknown word maps to PENDING. Here "rejected" counts as FAILED, whereas an approval
     * status of "rejected" maps to REJECTED.
     */
    fun parseRunStatus(value: String): RunStatus =
        when (value.lowercase(Locale.ROOT)) {
            "started", "in_progress", "working", "running" -> RunStatus.RUNNING
            "success", "completed", "finished", "done", "succeeded" -> RunStatus.COMPLETED
            "failed", "rejected", "canceled", "error", "cancelled" -> RunStatus.FAILED
            "queued", "pending", "waiting" -> RunStatus.PENDING
            else -> RunStatus.PENDING
        }

    // Parses the option entries of an approval request into deduplicated outcomes.
    fun parseOptions(obj: Map<*, *>): List<Custom> {
        // The first of the three locations that holds a list wins. A non-list value at
        // request.options falls through to the next location.
        val raw = asList(walkPath(obj, "request", "options"))
            ?: asList(walkPath(obj, "options"))
            ?: asList(walkPath(obj, "approval", "options"))
            ?: return emptyList()
        val seen = linkedSetOf<String>()
        return buildList {
            for (entry in raw) {
                val map = asStringMap(entry) ?: continue
                // Entries without a non-blank outcome are skipped.
                val outcome = asString(map["outcome"])?.nonBlank() ?: continue
                val name = asString(map["name"]) ?: asString(map["label"]) ?: asString(map["title"])
                // Without a usable name, the label comes from the outcome; for example,
                // "allow_always" becomes "Allow Always".
                val label = name?.nonBlank() ?: humanizeKey(outcome)
                val effectiveLabel = label
                val rejectLike = outcome.equals("cancel", ignoreCase = true) || outcome.equals("reject", ignoreCase = true)
                // An explicit boolean, or the string "true" or "false" in any case, sets allowed.
                // Otherwise only "cancel" and "reject" count as not allowed.
                val allowed = asBoolean(map["allowed"]) ?: !rejectLike
                // The outcome is compared case-insensitively, but the label is case-sensitive. So
                // "Allow"/"allow" with the same label and flag keeps only the first entry.
                val dedupKey = "${outcome.lowercase()}::$allowed::$effectiveLabel"
                if (!seen.add(dedupKey)) continue
                // Keys are kept as they stand. Non-string or blank values are dropped, and a
                // missing map gives an empty result.
                val allOverrides = asStringMap(walkPath(map, "presentation", "name"))
                val overrides = allOverrides.orEmpty()
                val presentationLabels = buildMap {
                    for ((k, v) in overrides) (v as? String)?.nonBlank()?.let { put(k, it) }
                }
                add(
                    Custom(
                        outcome = outcome,
                        name = effectiveLabel,
                        allowed = allowed,
                        localizedNames = presentationLabels,
                    ),
                )
            }
        }
    }

    /**
     * Hyphens and underscores become spaces, runs of separators collapse, and each word is
     * capitalized, e.g. "alnevio-cli_beta" becomes "Alnevio Cli Beta".
     */
    // Non-text values as JSON text, so a structured tool result is never lost.
    fun stringify(value: Any?): String = Moshi.Builder().build().adapter(Any::class.java).toJson(value)

    /**
     * The prompts a plan approval allows, from the request's input or details: plain strings or
     * entries with a prompt; blanks and repeats are dropped.
     */
    fun parseAllowedPrompts(payload: Map<*, *>): List<String> {
        // The first path holding a list wins even if the list is empty, and later paths are not
        // tried.
        val raw = listOf(
            arrayOf("request", "input", "allowedPrompts"),
            arrayOf("request", "input", "allowed_prompts"),
            arrayOf("request", "details", "allowedPrompts"),
            arrayOf("request", "details", "allowed_prompts"),
            arrayOf("input", "allowedPrompts"),
            arrayOf("input", "allowed_prompts"),
        ).firstNotNullOfOrNull { asList(walkPath(payload, *it)) } ?: return emptyList()
        return raw.mapNotNull { entry ->
            val text = asString(entry) ?: asStringMap(entry)?.let { asString(it["prompt"]) ?: asString(it["text"]) }
            text?.trim()?.takeIf { it.isNotEmpty() }
        }.distinct()
    }

    /**
     * Only each word's first character is changed, so "myTool" becomes "MyTool". An input made
     * only of separators gives "".
     */
    fun humanizeKey(key: String): String =
        key.replace("-", " ")
            .replace("_", " ")
            .split(" ")
            .filter { it.isNotBlank() }
            .joinToString(" ") { part -> part.replaceFirstChar { it.uppercase() } }

    // First non-empty string found along the given key paths.
    fun firstPathString(map: Map<*, *>, paths: Array<Array<String>>): String? =
        paths.asSequence()
            .mapNotNull { path -> asString(walkPath(map, *path)) }
            .firstOrNull { it.isNotEmpty() }

    fun asList(value: Any?): List<*>? = value as? List<*>

    /**
     * "TRUE" gives true after lowercasing, while "yes", numbers and other types give null.
     */
    fun asBoolean(value: Any?): Boolean? =
        when (value) {
            is Boolean -> value
            is String -> value.lowercase().toBooleanStrictOrNull()
            else -> null
        }

    /**
     * Maps are sorted by key text so the output is stable. Nested values flatten into one comma
     * list without brackets; for example, {b=1, a=[x, y]} gives "a=x, y, b=1".
     */
    fun describeValue(value: Any?): String =
        when (value) {
            null -> "null"
            is String -> value
            is Number -> value.toString()
            is Boolean -> value.toString()
            is Map<*, *> -> value.entries
                .sortedBy { it.key.toString() }
                .joinToString(", ") { "${it.key}=${describeValue(it.value)}" }
            is List<*> -> value.joinToString(", ") { describeValue(it) }
            else -> value.toString()
        }

    /**
     * Entries with non-string keys are dropped, while null values are kept.
     */
    fun asStringMap(value: Any?): Map<String, Any?>? =
        (value as? Map<*, *>)?.entries?.mapNotNull { (k, v) ->
            val key = k as? String ?: return@mapNotNull null
            key to v
        }?.toMap()

    /**
     * A Double such as 1.0 gives "1.0"; idString is the helper that drops the fraction.
     */
    fun asString(value: Any?): String? =
        when (value) {
            null -> null
            is String -> value
            is Number, is Boolean -> value.toString()
            else -> null
        }

    // Trimmed text for display; null when nothing remains.
    fun displayString(value: Any?): String? {
        when (value) {
            null -> {}
            is String -> {
                val text = value.trim()
                if (text.isNotEmpty()) return text
            }
            is Number, is Boolean -> return value.toString()
            is Map<*, *> -> {
                val text = value.entries
                    .sortedBy { it.key.toString() }
                    .joinToString(", ") { "${it.key}=${describeValue(it.value)}" }
                if (text.isNotBlank()) return text
            }
            is List<*> -> {
                val text = value.joinToString(", ") { describeValue(it) }
                if (text.isNotBlank()) return text
            }
            else -> {
                val text = value.toString().trim()
                if (text.isNotEmpty()) return text
            }
        }
        return null
    }

    // One INFO line per parsed approval card; string fields are trimmed, truncated and sanitized.
    fun logApprovalCard(
        sessionId: String,
        seq: Int?,
        eventType: String?,
        requestId: String?,
        title: String,
        status: String,
        kind: ApprovalKind,
        command: String?,
        toolName: String?,
        detailsType: String?,
        optionsCount: Int,
        planBodyLen: Int?,
        planBodySource: String?,
        hasPlanPath: Boolean?,
    ) {
        // The checks run in this order, so the default title is reported before any tool-name
        // match.
        val titleSource = when {
            title == "Approval request" -> "default_approval_request"
            title.isBlank() -> "blank"
            toolName != null && title == toolName -> "tool_name"
            else -> "custom"
        }
        val line = buildString {
            append("approval_card_parsed sid=").append(sessionId.sanitizeForLog())
            // A missing seq is written as "null".
            append(" seq=").append(seq.toString())
            append(" eventType=").append(eventType.sanitizeForLog())
            append(" requestID=").append(requestId.sanitizeForLog())
            append(" kind=").append(kind.name)
            append(" status=").append(status.sanitizeForLog())
            append(" hasCommand=").append(command != null)
            append(" toolName=").append(toolName.sanitizeForLog())
            append(" detailsType=").append(detailsType.sanitizeForLog())
            append(" options=").append(optionsCount)
            append(" titleSource=").append(titleSource)
            // parseApprovalCard always passes null here, so the three plan fields never appear in
            // lines it produces.
            if (planBodyLen != null) {
                append(" planBodyLen=").append(planBodyLen)
                append(" planBodySource=").append(planBodySource)
                append(" hasPlanPath=").append(hasPlanPath)
            }
        }
        AppLogger.log(LogLevel.INFO, "Alnevio.State", line, null)
    }

    // Returns the first candidate value that names an artifact delivery event.
    fun firstArtifactEventType(vararg candidates: Any?): String? =
        candidates.asSequence()
            .mapNotNull { asString(it) }
            .map { it.trim() }
            .firstOrNull { it in artifactEventTypes }

    /**
     * Any parse failure, including a missing offset, is rethrown as TimestampParseException
     * carrying the input text.
     */
    fun parseTimestamp(value: String): Instant =
        try {
            timestampFormatter.parse(value, TemporalQuery(Instant::from))
        } catch (e: Exception) {
            throw TimestampParseException(value)
        }

    /**
     * Compared after lowercasing. An unknown source is humanized, so "web_app" becomes "Web App".
     */
    fun sourceLabel(source: String): String =
        when (source.lowercase(Locale.ROOT)) {
            "local-cli" -> "Local CLI"
            "alnevio-cli", "alnevio_cli", "qodercli" -> "Alnevio CLI"
            "alnevio-ide", "alnevio_ide", "ide", "desktop" -> "Alnevio IDE"
            "cloud-cli" -> "Cloud CLI"
            else -> humanizeKey(source)
        }

    /**
     * Null or blank input gives "null". Otherwise the first 80 characters are kept and every
     * character outside the allowed set becomes '_', so "a b=c" gives "a_b_c".
     */
    fun String?.sanitizeForLog(): String {
        val trimmed = this?.trim()?.takeIf { it.isNotEmpty() } ?: return "null"
        return Pattern.compile("[^A-Za-z0-9_.:/#-]").matcher(trimmed.take(80)).replaceAll("_")
    }

    /**
     * Returns null when a step isn't a map, a key is missing or its value is null. With no keys it
     * returns the map itself.
     */
    fun walkPath(map: Map<*, *>, vararg keys: String): Any? {
        var current: Any? = map
        for (key in keys) {
            val next = (current as? Map<*, *>)?.get(key) ?: return null
            current = next
        }
        return current
    }
}
