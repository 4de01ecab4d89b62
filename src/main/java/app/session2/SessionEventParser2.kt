/*
 * Turns raw server-sent session events into ParsedConversationStreamEvent values, and also exposes
 * the smaller JSON-map readers that this work is built from. parseSseEvent is the entry point. It
 * hands the event to parseSseEventOrThrow and turns any failure into a logged null, except cache
 * contention and cancellation, which it rethrows. parseSseEventOrThrow decodes the body with the
 * Moshi map adapter and unwraps stream_event payloads. It then derives message, thinking, tool,
 * task, model, permission-mode, VM, boot-progress and voice fields, mostly through the helpers
 * here, and packs them with a SessionEventDTO built from the same root. The helpers keep no
 * mutable state; the only shared values are the adapter and the boot-progress type set.
 */
package app.session2

import com.squareup.moshi.Types
import app.diagnostics.AppLogger
import app.feedback.RawSseEvent
import app.message.cache.CacheContentionException
import app.model.*
import com.alnevio.mobile.data.repositories.ConversationSupport
import com.alnevio.mobile.data.repositories.SessionEventDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import org.json.JSONObject
import java.net.URI
import java.time.Instant
import java.util.concurrent.CancellationException

object SessionEventParser2 {
    /**
     * Decodes a JSON object into plain Kotlin values. With Moshi's built-in map adapter, nested
     * objects become maps, arrays become lists and every JSON number becomes a Double. That is why
     * the readers below go through Number or toString instead of casting to Int or Long.
     */
    val jsonMapAdapter: JsonAdapter<Map<String, Any?>> = Moshi.Builder().build().adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
    /**
     * Event types, compared after trimming, whose payload is parsed as sandbox boot progress and
     * whose stream message is suppressed in parseSseEventOrThrow.
     */
    val bootProgressEventTypes: Set<String> =
        setOf("sandbox.boot_progress", "cloud_env.boot_progress")

    // Accepts a Boolean or a "true"/"false" string in any case
    fun asBoolean(value: Any?): Boolean? {
        // The value is lowercased before toBooleanStrictOrNull, so "TRUE" gives true, while "
        // true", "1" or a numeric value give null.
        return when (value) {
            is Boolean -> value
            is String -> value.lowercase().toBooleanStrictOrNull()
            else -> null
        }
    }

    /**
     * Returns the result for the first key whose value asBoolean accepts. A key holding an
     * unrecognized value such as 1 or "yes" is skipped and the next key is tried. So
     * firstBoolean(m, "isNew", "is_new") with isNew = 1 and is_new = "TRUE" yields true.
     */
    fun firstBoolean(map: Map<String, Any?>, vararg keys: String): Boolean? {
        return keys.firstNotNullOfOrNull { asBoolean(map[it]) }
    }

    /**
     * Numbers are widened to Double and numeric strings are parsed, so "1.5" and 1.5 both give
     * 1.5. A non-numeric string or any other type falls through to the next key instead of ending
     * the search.
     */
    fun firstDouble(map: Map<String, Any?>, vararg keys: String): Double? {
        return keys.firstNotNullOfOrNull { key ->
            when (val value = map[key]) {
                is Number -> value.toDouble()
                is String -> value.toDoubleOrNull()
                else -> null
            }
        }
    }

    /**
     * Only real String values count here, unlike firstString: a numeric value is ignored and a
     * blank string is skipped. A non-blank string is returned untrimmed.
     */
    fun firstNonBlankString(map: Map<String, Any?>, vararg keys: String): String? {
        return keys.firstNotNullOfOrNull { key ->
            (map[key] as? String)?.takeIf { s -> !s.isBlank() }
        }
    }

    /**
     * Accepts any value through its toString form, trimmed, so 2.0 becomes "2.0". Rejecting the
     * text null also turns org.json's JSONObject.NULL, whose text is null, into a missing value.
     */
    fun firstString(map: Map<String, Any?>, vararg keys: String): String? {
        return keys.firstNotNullOfOrNull { key ->
            map[key]?.toString()?.trim()?.takeIf { it.isNotEmpty() && it != "null" }
        }
    }

    /**
     * Trims before the lookup, so " sandbox.boot_progress" matches, but the comparison stays
     * case-sensitive.
     */
    fun isBootProgressEvent(eventType: String): Boolean {
        return eventType.trim() in bootProgressEventTypes
    }

    /**
     * Builds one AvailableModel from a model entry. Each field is looked up on the entry first and
     * then on its serverModel or server_model child map, so top-level values win. Only the id is
     * mandatory: without modelId, model_id, value or key on either level the entry yields null,
     * and list callers drop it.
     */
    fun parseModelOption(raw: Map<String, Any?>?): AvailableModel? {
        if (raw == null) {
            return null
        }
        // An absent or non-map child becomes an empty map, so the fallback lookups below need no
        // null checks.
        val nested = (raw["serverModel"] ?: raw["server_model"]) as? Map<String, Any?>
            ?: emptyMap()
        val id = firstString(raw, "modelId", "model_id", "value", "key")
            ?: firstString(nested, "modelId", "model_id", "value", "key")
            ?: return null
        // Missing text fields become empty strings, while priceFactor defaults to 1.0 and source
        // to system.
        val name = firstNonBlankString(raw, "displayName", "display_name", "name", "label")
            ?: firstNonBlankString(nested, "displayName", "display_name", "name", "label")
            ?: ""
        val description = firstNonBlankString(raw, "description")
            ?: firstNonBlankString(nested, "description") ?: ""
        val detail = firstNonBlankString(raw, "detail")
            ?: firstNonBlankString(nested, "detail") ?: ""
        val priceFactor =
            firstDouble(raw, "priceFactor", "price_factor")
                ?: firstDouble(nested, "priceFactor", "price_factor") ?: 1.0
        // The elvis binds before == true, so the first level that carries a recognizable boolean
        // decides. A top-level false is not overridden by a nested true, and absence on both
        // levels gives false; isNew follows the same rule.
        val isDefault =
            firstBoolean(raw, "isDefault", "is_default")
                ?: firstBoolean(nested, "isDefault", "is_default") == true
        val isNew =
            firstBoolean(raw, "isNew", "is_new")
                ?: firstBoolean(nested, "isNew", "is_new") == true
        val source = (firstString(raw, "source") ?: firstString(nested, "source")) ?: "system"
        // A promotion map is read from either level. parseLocalizedText handles the badge and
        // description, and the original price factor accepts four key spellings.
        val promotion = ((raw["promotion"] ?: nested["promotion"]) as? Map<String, Any?>)
            ?.let<Map<String, Any?>, AvailableModelPromotion?> { promotion ->
                val badge = parseLocalizedText(promotion["badge"])
                val desc = parseLocalizedText(promotion["description"])
                val active = asBoolean(promotion["active"])
                val ruleId = firstString(promotion, "ruleId", "rule_id") ?: ""
                val timezone = firstString(promotion, "timezone") ?: ""
                val windowStart = firstString(promotion, "windowStart", "window_start") ?: ""
                val windowEnd = firstString(promotion, "windowEnd", "window_end") ?: ""
                val discount = firstDouble(promotion, "discountFactor", "discount_factor")
                val original = firstDouble(
                    promotion,
                    "beforePromotionPriceFactor",
                    "before_promotion_price_factor",
                    "originalPriceFactor",
                    "original_price_factor",
                )
                // A promotion whose fields are all absent or empty collapses to null, so an empty
                // promotion object behaves like no promotion. Otherwise a missing active flag is
                // stored as false.
                if (active == null && badge == null && desc == null && ruleId.isEmpty() && timezone.isEmpty() && windowStart.isEmpty() && windowEnd.isEmpty() && discount == null && original == null) {
                    null
                } else {
                    AvailableModelPromotion(
                        badge = badge,
                        active = active == true,
                        ruleId = ruleId,
                        timezone = timezone,
                        windowStart = windowStart,
                        windowEnd = windowEnd,
                        description = desc,
                        discountFactor = discount,
                        beforePromotionPriceFactor = original,
                    )
                }
            }
        // Only the first list found is used, top level first, and non-string entries inside it are
        // dropped, so ["fast", 3, null] gives ["fast"].
        val tags = (raw["tags"] as? List<Any?> ?: nested["tags"] as? List<Any?> ?: emptyList())
            .mapNotNull { it as? String }
        val topLevelStatus = raw["status"] as? String ?: nested["status"] as? String
        // Unlike priceFactor, this factor and isEnabled stay null when absent instead of taking a
        // default.
        val originalPriceFactor =
            firstDouble(raw, "originalPriceFactor", "original_price_factor")
                ?: firstDouble(nested, "originalPriceFactor", "original_price_factor")
        val isEnabled =
            firstBoolean(raw, "isEnabled", "is_enabled", "enable")
                ?: firstBoolean(nested, "isEnabled", "is_enabled", "enable")
        val outerProvider = firstString(raw, "outerProvider") ?: firstString(nested, "outerProvider")
        // Capabilities are read from the top-level entry only, never from the nested server model
        // map.
        val capabilities = ModelCapabilitiesParser.parseModelCapabilities(raw)
        return AvailableModel(
            modelId = id,
            displayName = name,
            description = description,
            priceFactor = priceFactor,
            isDefault = isDefault,
            isNew = isNew,
            source = source,
            promotion = promotion,
            tags = tags,
            originalPriceFactor = originalPriceFactor,
            isEnabled = isEnabled,
            outerProvider = outerProvider,
            detail = detail,
            status = topLevelStatus,
            management = capabilities,
        )
    }

    /**
     * Reads the first list found under models, available_models or availableModels. Elements that
     * are not maps or that lack an id are dropped. A list that ends up empty returns null, so
     * callers can tell that nothing usable was found.
     */
    fun parseModelList(payload: Map<String, Any?>): List<AvailableModel>? {
        val modelsList =
            payload["models"] as? List<Any?>
                ?: payload["available_models"] as? List<Any?>
                ?: payload["availableModels"] as? List<Any?>
                ?: return null

        val models =
            modelsList
                .mapNotNull { element ->
                    parseModelOption(element as? Map<String, Any?>)
                }.copySafe()

        return models.takeIf { it.isNotEmpty() }
    }

    /**
     * Handles the available_models_update payload. Only the models key is read, an empty result
     * returns null, and a missing current model id becomes an empty string instead of null.
     */
    fun parseAvailableModelsPayload(
        payload: Map<String, Any?>,
    ): AvailableModelsUpdate? {
        val models =
            (payload["models"] as? List<Any?>)
                ?.mapNotNull { element ->
                    parseModelOption(element as? Map<String, Any?>)
                }
                ?.takeIf { it.isNotEmpty() } ?: return null
        val currentModel =
            firstString(
                payload,
                "currentModel",
                "current_model",
                "currentModelId",
                "current_model_id",
            ).orEmpty()

        return AvailableModelsUpdate(models = models.copySafe(), currentModelId = currentModel)
    }

    /**
     * Each raw element is handed to PermissionModeParser.extractModeIds on its own and only its
     * first id is kept, so one element contributes at most one mode. An empty outcome returns
     * null.
     */
    fun parsePermissionModeList(
        payload: Map<String, Any?>,
    ): List<String>? {
        val rawList =
            payload["available_permission_modes"] as? List<Any?>
                ?: payload["availablePermissionModes"] as? List<Any?>
                ?: return null

        val ids =
            rawList
                .mapNotNull { element ->
                    PermissionModeParser.extractModeIds(listOf(element))?.firstOrNull()
                }

        return ids.takeIf { it.isNotEmpty() }
    }

    /**
     * Unlike parsePermissionModeList, once a list key is present the update is returned even when
     * no mode ids survive, so an empty list still produces an update.
     */
    fun parsePermissionModesPayload(
        payload: Map<String, Any?>,
    ): AvailablePermissionModesUpdate? {
        val rawList =
            payload["modes"] as? List<Any?>
                ?: payload["permission_modes"] as? List<Any?>
                ?: payload["permissionModes"] as? List<Any?>
                ?: return null

        val modes =
            rawList
                .mapNotNull { element ->
                    PermissionModeParser.extractModeIds(listOf(element))?.firstOrNull()
                }

        // The current mode uses plain toString, without trimming or a check for the text null. It
        // defaults to an empty string when none of the four keys is set.
        val currentMode =
            payload["currentMode"]?.toString()
                ?: payload["current_mode"]?.toString()
                ?: payload["current_permission_mode"]?.toString()
                ?: payload["currentPermissionMode"]?.toString()
                ?: ""

        return AvailablePermissionModesUpdate(
            permissionModes = modes,
            currentPermissionMode = currentMode,
        )
    }

    /**
     * Parses a JSON object string into a shallow map whose nested values stay as org.json objects.
     * Null input, text longer than 64 KiB measured in UTF-8 bytes (65,536), or anything JSONObject
     * rejects all give an empty map instead of an exception.
     */
    fun parseJsonObject(payload: String?): Map<String, Any?> {
        if (payload == null || payload.toByteArray(Charsets.UTF_8).size > 64 * 1_024) {
            return emptyMap()
        }

        return runCatching {
            val json = JSONObject(payload)
            json.keys().asSequence().associateWith { key -> json.opt(key) }
        }.getOrDefault(emptyMap())
    }

    /**
     * Looks for the subtype plan_mode_changed, case-insensitively, on the payload itself, then on
     * payload.message, then on payload.event. The flag is read from the first container that
     * matches.
     */
    fun parsePlanModeChange(payload: Map<String, Any?>?): ConversationMetadataUpdate? {
        if (payload == null) {
            return null
        }
        val message = payload["message"] as? Map<String, Any?>
        val event = payload["event"] as? Map<String, Any?>
        val planContainer =
            listOf(payload, message, event)
                .firstOrNull { map ->
                    map?.get("subtype")?.toString()
                        ?.equals("plan_mode_changed", ignoreCase = true) == true
                }
                ?: return null

        // The first non-null key among plan_mode, planMode and active wins even when its type is
        // unusable. Only a real Boolean, or a map holding a Boolean active, counts, so the string
        // "true" yields no update.
        val active =
            when (val raw = planContainer["plan_mode"] ?: planContainer["planMode"] ?: planContainer["active"]) {
                is Boolean -> raw
                is Map<*, *> -> (raw["active"] as? Boolean)
                else -> null
            }

        return active
            ?.let { value ->
                ConversationMetadataUpdate(
                    currentPlanMode = value,
                )
            }
    }

    /**
     * Keeps only the en and zh entries, each read through firstString. A map with neither returns
     * null, so a map holding only other languages is treated as absent.
     */
    fun parseLocalizedText(raw: Any?): LocalizedText? {
        val map = raw as? Map<String, Any?> ?: return null
        val en =
            firstString(map, "en")
        val zh =
            firstString(map, "zh")
        return if (en == null && zh == null) null else LocalizedText(en = en, zh = zh)
    }

    /**
     * Builds a CloudSandboxBootProgress from a boot progress payload, logging and returning null
     * when the payload is missing.
     */
    fun parseBootProgress(
        createdAt: String,
        payload: Map<String, Any?>?,
    ): CloudSandboxBootProgress? {
        if (payload == null) {
            AppLogger.warnSse("Ignoring cloud sandbox boot progress with invalid payload", null)
            return null
        }

        val launchKindRaw = payload["mode"]?.toString()
        val stagesList =
            payload["stages"] as? List<Any?>

        // Stages that are not maps or that have a blank name are dropped. A missing or non-Boolean
        // visible flag counts as visible.
        val stages =
            stagesList?.mapNotNull { element ->
                val map = element as? Map<String, Any?> ?: return@mapNotNull null
                val name = map["name"]?.toString()?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                val statusRaw = map["status"]?.toString()
                val visible = map["visible"] as? Boolean ?: true
                Stage(
                    name = name,
                    status = StageStatusParser.parse(statusRaw),
                    visible = visible,
                )
            }.orEmpty()

        // Any error object is kept as an ErrorInfo, even one whose stage and message are both
        // blank. Its presence later forces the overall status to FAILED.
        val errorMap = payload["error"] as? Map<String, Any?>
        val errorInfo =
            errorMap?.let {
                ErrorInfo(
                    stage = it["stage"]?.toString()?.takeIf(String::isNotBlank),
                    message = it["message"]?.toString()?.takeIf(String::isNotBlank),
                )
            }

        // An unparsable created_at falls back to the current time, so the progress is still
        // produced.
        val timestamp =
            try {
                ApprovalCardParser.parseTimestamp(createdAt)
            } catch (e: Exception) {
                Instant.now()
            }

        // Status precedence: an error object first, then any visible failed stage, and only after
        // that the payload's own status. A failed stage with visible false does not fail the whole
        // boot.
        val status =
            when {
                errorInfo != null -> StepStatus.FAILED
                stages.any { it.visible && it.status == StepStatus.FAILED } -> StepStatus.FAILED
                else -> StageStatusParser.parse(payload["status"]?.toString())
            }

        // Mode matching ignores case, so RESUME maps to LaunchKind.RESUME, while rawMode keeps the
        // text as sent.
        return CloudSandboxBootProgress(
            mode = when (launchKindRaw?.lowercase()) {
                "install" -> LaunchKind.INSTALL
                "resume" -> LaunchKind.RESUME
                else -> LaunchKind.UNKNOWN
            },
            rawMode = launchKindRaw,
            currentStage = payload["current_stage"]?.toString() ?: payload["currentStage"]?.toString(),
            status = status,
            stages = stages,
            error = errorInfo,
            createdAt = timestamp,
        )
    }

    /**
     * Returns the trimmed title of a control request whose subtype is session_title_changed in any
     * letter case. A missing request, subtype or title, or a blank title, gives null.
     */
    fun parseSessionTitle(payload: Map<String, Any?>?): String? {
        val request = payload?.get("request") as? Map<String, Any?> ?: return null
        val subtype = request["subtype"]?.toString() ?: return null
        if (!subtype.equals("session_title_changed", ignoreCase = true)) {
            return null
        }

        val title = request["title"]?.toString() ?: return null
        return title.trim().takeIf { it.isNotEmpty() }
    }

    // A valid identifier is non-blank, at most 128 UTF-8 bytes long and contains no NUL character.
    private fun isValidId(
        id: String?,
        require: Boolean,
    ): Boolean {
        // With require set to false, a null or blank id counts as valid. The limit is on bytes, so
        // 64 characters of three bytes each (192 bytes) fail while 128 ASCII characters pass.
        val trimmed = id?.takeIf { !it.isBlank() } ?: return !require
        return trimmed.toByteArray(Charsets.UTF_8).size <= 128 && '\u0000' !in trimmed
    }

    /**
     * Non-string values are rejected outright, so a numeric id such as 42.0 never becomes an
     * identifier.
     */
    fun validIdOrNull(raw: Any?): String? =
        (raw as? String)?.takeIf { isValidId(it, true) }

    /**
     * The history sync states accepted by parseVmState; any other state drops the whole
     * notification.
     */
    private fun isTurnStage(stage: String): Boolean =
        stage in setOf("pending", "first_screen_ready", "complete", "failed")

    /**
     * Reads VM notifications from system payloads, matching type and subtype exactly. A
     * history_sync with scope vm becomes a history-state notification that may carry a
     * VmHistorySync snapshot. A vm_updated becomes a per-turn notification, and every other shape
     * returns null.
     */
    fun parseVmState(
        payload: Map<String, Any?>?,
        sequence: Long?,
    ): VmNotification? {
        if (payload == null || payload["type"] != "system") {
            return null
        }

        if (payload["subtype"] == "history_sync") {
            if (payload["scope"] == "vm") {
                val stage = (payload["state"] as? String)?.takeIf(::isTurnStage) ?: return null
                // Without a valid revision id the notification is still returned, but its
                // historySync is null.
                val revision = validIdOrNull(payload["revision"])
                val history =
                    revision
                        ?.let { id ->
                            val expected = payload["expected_turn_count"] as? Number
                            // The expected count must be a whole number from 0 to Int.MAX_VALUE.
                            // For example 3.0 gives 3, while 2.5 or -1.0 make the snapshot null.
                            val total =
                                expected
                                    ?.toDouble()
                                    ?.takeIf { it >= 0.0 && it <= Int.MAX_VALUE.toDouble() && (it == it.toInt().toDouble()) }
                                    ?.toInt() ?: return@let null
                            // A missing list, or more than 100 first-screen turns, also discards
                            // the snapshot.
                            val list =
                                (payload["first_screen_turns"] as? List<Any?>)
                                    ?.takeIf { it.size <= 100 } ?: return@let null
                            // Any malformed turn invalidates the whole history snapshot.
                            val turns =
                                list.map { element ->
                                    val turn = element as? Map<String, Any?> ?: return@let null
                                    // The return@let leaves the outer let from inside the inline
                                    // map, which is how one bad turn nulls the whole history.
                                    val turnID = validIdOrNull(turn["turn_id"]) ?: return@let null
                                    val revisionText = turn["revision"] as? String ?: return@let null
                                    // Only ASCII digits pass, so signed forms such as -1 or +1 are
                                    // rejected before conversion. "0" passes this check but fails
                                    // the positive test below, and a value too large for Long
                                    // makes toLongOrNull return null.
                                    if (revisionText.isEmpty() || !revisionText.all { it in '0'..'9' }) {
                                        return@let null
                                    }
                                    val number = revisionText.toLongOrNull()
                                    if (number == null || number <= 0) {
                                        return@let null
                                    }
                                    VmTurnRef(turnID = turnID, revision = number)
                                }
                            val turnIds = turns.map { it.turnID }

                            // Duplicate turn ids also discard the snapshot: two turns both with id
                            // t1 give a set of size 1 against a list of size 2.
                            if (turnIds.toSet().size == turns.size) {
                                VmHistorySync(
                                    revision = id,
                                    state = stage,
                                    stateSequenceNumber = sequence,
                                    expectedTurnCount = total,
                                    firstScreenTurns = turns,
                                )
                            } else {
                                null
                            }
                        }

                return VmNotification(
                    complete = false,
                    historyState = stage,
                    historySync = history,
                )
            }
            return null
        }

        if (payload["subtype"] != "vm_updated") {
            return null
        }

        // A vm_updated needs a valid turn id, a positive all-digit revision string and a Boolean
        // complete flag. The revision "007" is accepted as 7, but a numeric 7.0 is not, because it
        // must be a string.
        val turnID = (payload["turn_id"] as? String)?.takeIf { isValidId(it, true) } ?: return null
        val revisionText = payload["revision"] as? String ?: return null
        if (revisionText.isEmpty() || !revisionText.all { it in '0'..'9' }) {
            return null
        }

        val revision = revisionText.toLongOrNull()?.takeIf { it > 0 } ?: return null
        val complete = payload["complete"] as? Boolean ?: return null
        return VmNotification(
            turnID = turnID,
            revision = revision,
            complete = complete,
        )
    }

    /**
     * Tries each key path in order and returns the first non-empty value found. A payload with
     * message.id m1 and uuid u1 gives m1; the fallback is used only when every path misses.
     */
    fun resolveMessageId(
        fallback: String,
        payload: Map<String, Any?>,
    ): String {
        val candidates =
            listOf(
                listOf("message", "id"),
                listOf("event", "message", "id"),
                listOf("message_id"),
                listOf("messageId"),
                listOf("uuid"),
            )

        return candidates
            .firstNotNullOfOrNull { path ->
                var current: Any? = payload
                // The walk stops at the first missing segment. A non-map value midway also turns
                // into null on the next step, so that path is skipped.
                for (segment in path) {
                    current = (current as? Map<String, Any?>)?.get(segment)
                    if (current == null) {
                        break
                    }
                }
                current?.toString()?.takeIf(String::isNotEmpty)
            }
            ?: fallback
    }

    fun sanitizeUrl(raw: Any?): String? {
        val value = stringOrNull(raw) ?: return null
        if (value.length > 2_048) {
            return null
        }

        return runCatching {
            val uri = URI(value)
            val scheme = uri.scheme?.lowercase()
            val host = uri.host

            if (scheme !in setOf("http", "https") || host.isNullOrBlank() || uri.userInfo != null) {
                null
            } else {
                value
            }
        }.getOrNull()
    }

    /**
     * Turns a content block whose type is tool_use, tool-use or tooluse, compared lowercased, into
     * an assistant message holding one ToolUseBlock.
     */
    fun parseToolUseStart(
        fallbackId: String,
        createdAt: String,
        contentBlock: Map<String, Any?>?,
    ): Message? {
        if (contentBlock == null) {
            return null
        }

        val type = contentBlock["type"]?.toString()?.lowercase() ?: return null
        if (type != "tool_use" && type != "tool-use" && type != "tooluse") {
            return null
        }

        // A missing name falls back through tool_name and function_name to the label Tool call.
        val toolName =
            (contentBlock["name"]?.toString() ?: contentBlock["tool_name"]?.toString() ?: contentBlock["function_name"]?.toString())
                ?: "Tool call"

        // The tool use id prefers the block's own id and then tool_use_id, using the fallback only
        // when both are blank. The message id is always the fallback, so the two ids can differ.
        val toolUseId =
            (contentBlock["id"]?.toString()?.takeIf { !it.isBlank() })
                ?: (contentBlock["tool_use_id"]?.toString()?.takeIf { !it.isBlank() })
                ?: fallbackId

        // The tool starts with empty input text, a RUNNING status and no summary.
        val inputValue = ""

        val toolUse =
            ToolUse(
                id = toolUseId,
                name = toolName,
                input = inputValue,
                status = RunStatus.RUNNING,
                summary = null,
            )

        val timestamp =
            try {
                ApprovalCardParser.parseTimestamp(createdAt)
            } catch (e: Exception) {
                Instant.now()
            }

        return Message(
            id = fallbackId,
            role = MessageRole.ASSISTANT,
            author = "Worker",
            content = listOf(ToolUseBlock(toolUse = toolUse)),
            sentAt = timestamp,
            semanticType = "content_block_start",
        )
    }

    /**
     * Applies the same normalization as firstString to one value: trimmed toString, with empty
     * text and the word null treated as missing. So "  " and JSONObject.NULL both give null.
     */
    fun stringOrNull(value: Any?): String? =
        value
            ?.toString()
            ?.trim()
            ?.takeIf { it.isNotEmpty() && it != "null" }

    /**
     * Builds a metadata update from worker metadata payloads. Most fields are read from
     * external_metadata or externalMetadata, and null is returned when nothing recognizable is
     * present.
     */
    fun parseSessionMetadata(payload: Map<String, Any?>): ConversationMetadataUpdate? {
        val externalMetadata =
            payload["external_metadata"] as? Map<String, Any?>
                ?: payload["externalMetadata"] as? Map<String, Any?>
                ?: emptyMap<String, Any?>()

        // The model id is kept untrimmed, and only an empty string is dropped.
        val currentModel = externalMetadata["model"]?.toString()?.takeIf { it.isNotEmpty() }
        val currentMode =
            (
                externalMetadata["permission_mode"]?.toString()
                    ?: externalMetadata["permissionMode"]?.toString()
                    ?: externalMetadata["permision_mode"]?.toString()
                    ?: externalMetadata["permisionMode"]?.toString()
            )?.takeIf { it.isNotEmpty() }

        // Model and permission-mode lists are searched on the payload first and then inside the
        // external metadata.
        val modelsUpdate =
            parseModelList(payload) ?: parseModelList(externalMetadata)
        val modesUpdate =
            parsePermissionModeList(payload) ?: parsePermissionModeList(externalMetadata)
        // Plan mode prefers the external metadata keys over the payload keys. Like
        // parsePlanModeChange, it accepts only a Boolean or a map holding a Boolean active.
        val currentPlanMode =
            when (val raw = externalMetadata["plan_mode"] ?: externalMetadata["planMode"] ?: payload["plan_mode"] ?: payload["planMode"]) {
                is Boolean -> raw
                is Map<*, *> -> (raw["active"] as? Boolean)
                else -> null
            }
        val lifecycleStatus =
            HostConfigCodec.parseStatus((externalMetadata["execution"] as? Map<String, Any?>)?.get("status"))

        // The mere presence of a composer_queue key keeps the update alive, even when its value is
        // null, and that value is then passed to SessionEventParser.parseCapabilities.
        if (currentModel == null && currentMode == null && modelsUpdate == null && modesUpdate == null && currentPlanMode == null && lifecycleStatus == null && !externalMetadata.containsKey("composer_queue")) {
            return null
        }

        return ConversationMetadataUpdate(
            currentModelId = currentModel,
            availableModels = modelsUpdate,
            currentPermissionMode = currentMode,
            availablePermissionModes = modesUpdate,
            currentPlanMode = currentPlanMode,
            executionStatus = lifecycleStatus,
            composerQueueCapability = if (externalMetadata.containsKey("composer_queue")) SessionEventParser.parseCapabilities(externalMetadata["composer_queue"]) else null,
        )
    }

    /**
     * Entry point for a raw SSE event. Cache contention and cancellation are rethrown so callers
     * still see them. Any other exception is logged with only the session id, data length and
     * exception class, and the event is dropped as null.
     */
    fun parseSseEvent(
        event: RawSseEvent,
        sessionID: String,
        moshi: Moshi,
    ): ParsedConversationStreamEvent? {
        return try {
            parseSseEventOrThrow(event, sessionID)
        } catch (error: Exception) {
            if (error is CacheContentionException || error is CancellationException) {
                throw error
            }
            AppLogger.warnSse(
                "Failed to parse SSE event sid=$sessionID dataLen=${event.data.length} error_class=${error::class.simpleName}",
                null,
            )
            null
        }
    }

    private fun parseSseEventOrThrow(
        event: RawSseEvent,
        sessionId: String,
    ): ParsedConversationStreamEvent? {
        // Decodes the whole event body. Moshi returns null for a literal JSON null, which is
        // logged and dropped here; malformed JSON throws and is handled by parseSseEvent.
        val data = event.data
        val root =
            jsonMapAdapter.fromJson(data) ?: run {
                AppLogger.warnSse("JSON parse returned null sid=$sessionId dataLen=${data.length}", null)
                return null
            }

        // The id inside the JSON wins over the SSE id field; with neither, the event is dropped.
        val rawEventId = root["event_id"]?.toString() ?: event.eventId ?: run {
            AppLogger.warnSse("No event_id found in: ${root.keys}", null)
            return null
        }

        // A missing sequence number becomes 0 and fractional values are truncated by toInt. The
        // separate Long copy used for VM state further down stays null when missing or negative.
        val sequence = (root["sequence_num"] as? Number)?.toInt() ?: 0
        val payload = root["payload"] as? Map<String, Any?>
        // The payload's own type wins, and the envelope event_type is used only when the payload
        // has no type.
        val payloadType = payload?.get("type")?.toString() ?: root["event_type"]?.toString().orEmpty()
        val eventType = root["event_type"]?.toString().orEmpty()
        val isBootProgress = isBootProgressEvent(eventType)
        val timestamp = root["created_at"]?.toString().orEmpty()

        val bootProgress =
            if (isBootProgress) {
                parseBootProgress(createdAt = timestamp, payload = payload)
            } else {
                null
            }

        // For stream_event payloads the inner event's type, for example content_block_delta,
        // drives the branching below. Other payloads use payloadType directly.
        val nestedEvent = if (payloadType == "stream_event") payload?.get("event") as? Map<String, Any?> else null
        val eventTypeFinal = nestedEvent?.get("type")?.toString() ?: payloadType
        // A parent tool use id marks the event as part of a nested tool run. Such events produce
        // no thinking flags, no block stop, no tool start and no stream message below. Blank
        // values and the text null count as absent.
        val parentId = payload?.get("parent_tool_use_id")?.toString()?.takeUnless { it.isBlank() || it == "null" }
        val toolUseId = payload?.get("tool_use_id")?.toString()?.takeUnless { it.isBlank() || it == "null" }
        val ephemeral = asBoolean(root["ephemeral"]) == true

        // This only logs. The error event type still flows through the rest of parsing, and it
        // later keeps isTurnComplete false.
        if (parentId == null && eventTypeFinal.trim().lowercase() in ApprovalCardParser.errorEventTypes) {
            AppLogger.info("Alnevio.State", "turn terminal sid=$sessionId seq=$sequence reason=request_error")
        }
        // Only text_delta deltas carry visible text; thinking deltas are read separately into
        // thinkingDelta.
        val deltaText =
            if (eventTypeFinal == "content_block_delta" && nestedEvent != null) {
                val delta = nestedEvent["delta"] as? Map<String, Any?>
                if (delta?.get("type")?.toString() == "text_delta") {
                    delta?.get("text")?.toString()
                } else {
                    null
                }
            } else {
                null
            }

        // A message_delta with a non-blank stop_reason, such as end_turn, becomes a stop message
        // below, which can mark turn completion.
        val messageStopReason =
            if (eventTypeFinal == "message_delta" && nestedEvent != null) {
                val delta = nestedEvent["delta"] as? Map<String, Any?>
                delta?.get("stop_reason")?.toString()?.takeUnless { it.isBlank() }
            } else {
                null
            }

        // Thinking is flagged for a top-level thinking block start, for a thinking_delta, or for a
        // display_pending_snapshot whose items include a thinking entry.
        val isThinking =
            parentId == null &&
                (
                    (
                        nestedEvent?.let { nestedMap ->
                            when (eventTypeFinal) {
                                "content_block_start" -> {
                                    val block = nestedMap["content_block"] as? Map<String, Any?>
                                    block?.get("type")?.toString() == "thinking"
                                }

                                "content_block_delta" -> {
                                    val delta = nestedMap["delta"] as? Map<String, Any?>
                                    delta?.get("type")?.toString() == "thinking_delta"
                                }

                                else -> false
                            }
                        } ?: false
                    ) || (
                        payloadType == "display_pending_snapshot" &&
                            (
                                (payload?.get("items") as? List<Any?>)?.any { item ->
                                    val map = item as? Map<String, Any?>
                                    map?.get("type")?.toString() == "thinking"
                                } == true
                            )
                    )
                )

        val thinkingDelta =
            if (eventTypeFinal == "content_block_delta" && nestedEvent != null && parentId == null) {
                val delta = nestedEvent["delta"] as? Map<String, Any?>
                if (delta?.get("type")?.toString() == "thinking_delta") {
                    delta?.get("thinking")?.toString()
                } else {
                    null
                }
            } else {
                null
            }

        // Every top-level content_block_stop ends the current thinking segment, whatever kind of
        // block was open.
        val isBlockStop = eventTypeFinal == "content_block_stop" && parentId == null

        // Only message_start events supply a message id here. It later overrides resolveMessageId
        // and feeds streamCanonicalMessageID.
        val messageId =
            if (eventTypeFinal == "message_start" && nestedEvent != null) {
                (nestedEvent["message"] as? Map<String, Any?>)?.get("id")?.toString()
            } else {
                null
            }

        // Top-level block starts are tried as tool use starts. Any other block type gets null from
        // parseToolUseStart and falls through to the generic conversion.
        val toolBlockStart =
            if (eventTypeFinal == "content_block_start" && nestedEvent != null && parentId == null) {
                val block = nestedEvent["content_block"] as? Map<String, Any?>
                parseToolUseStart(
                    fallbackId = rawEventId,
                    createdAt = root["created_at"]?.toString().orEmpty(),
                    contentBlock = block,
                )
            } else {
                null
            }

        // The DTO mirrors the root fields, with a missing payload stored as an empty map; the DTO
        // helpers below read from it.
        val dto =
            SessionEventDTO(
                eventId = rawEventId,
                sessionId = sessionId,
                sequenceNum = sequence,
                source = root["source"]?.toString().orEmpty(),
                eventType = root["event_type"]?.toString().orEmpty(),
                payload = root["payload"] as? Map<String, Any?> ?: emptyMap(),
                createdAt = root["created_at"]?.toString().orEmpty(),
                ephemeral = ephemeral,
            )

        // Tool results, the plan update and the desktop user message come from SessionEventDTO
        // helpers. A non-null desktop user message suppresses the stream message below.
        val catchupItems = dto.toolResults()
        val planUpdate = dto.planUpdate()
        val streamControl = dto.desktopUserMessage()

        // Message selection order: desktop user messages, internal notices, boot progress and
        // nested tool events produce no message. Otherwise the choice is a text delta, then a stop
        // reason, then a tool start, and finally the generic thread conversion.
        val streamMessage =
            if (streamControl != null || dto.isInternalNotice() || isBootProgress || parentId != null) {
                null
            } else if (deltaText != null) {
                val sentAt =
                    try {
                        ApprovalCardParser.parseTimestamp(timestamp)
                    } catch (e: Exception) {
                        Instant.now()
                    }

                Message(
                    id = rawEventId,
                    role = MessageRole.ASSISTANT,
                    author = "Worker",
                    body = deltaText,
                    sentAt = sentAt,
                    semanticType = "content_block_delta",
                    sourceUUID = payload?.get("uuid")?.toString(),
                )
            } else if (messageStopReason != null) {
                val sentAt =
                    try {
                        ApprovalCardParser.parseTimestamp(timestamp)
                    } catch (e: Exception) {
                        Instant.now()
                    }

                // The stop message carries an empty markdown block as content, while stopReason
                // carries the signal.
                Message(
                    id = rawEventId,
                    role = MessageRole.ASSISTANT,
                    author = "Worker",
                    content = listOf(MarkdownBlock("")),
                    sentAt = sentAt,
                    semanticType = "message_delta",
                    stopReason = messageStopReason,
                )
            } else {
                toolBlockStart ?: ConversationSupport.toThreadMessage(dto)
            }

        // The message is passed through dto.resolveMessage, and from here on the method, logging
        // included, uses that result.
        val committedStreamMessage = dto.resolveMessage(streamMessage)
        val cma = payload?.get("cma") as? Map<String, Any?>

        // The semantic type is whatever ApprovalCardParser.firstArtifactEventType picks from the
        // envelope type, the payload type and the cma event types. When it picks nothing, the
        // possibly unwrapped eventTypeFinal is used.
        val finalEventType =
            ApprovalCardParser.firstArtifactEventType(
                dto.eventType,
                payload?.get("type"),
                cma?.get("event_type"),
                cma?.get("eventType"),
            ) ?: eventTypeFinal

        val finalMessageId =
            messageId ?: resolveMessageId(
                fallback = rawEventId,
                payload = dto.payload,
            )

        // Model and permission mode updates are parsed only for their dedicated event types, with
        // a missing payload treated as empty.
        val availableModelsUpdate =
            if (eventTypeFinal == "available_models_update") {
                parseAvailableModelsPayload(payload ?: emptyMap())
            } else {
                null
            }

        val permissionModesUpdate =
            if (eventTypeFinal == "available_permission_modes_update") {
                parsePermissionModesPayload(payload ?: emptyMap())
            } else {
                null
            }

        // System subtypes come from the inner stream event when there is one, otherwise from the
        // payload.
        val nestedPayload = nestedEvent ?: payload
        val systemSubtype =
            if (eventTypeFinal == "system" && nestedPayload != null) nestedPayload["subtype"]?.toString() else null

        val planModeUpdate = parsePlanModeChange(payload)

        // Worker metadata and snapshot events use the full metadata parser. Every other event can
        // still carry a plan mode change found by parsePlanModeChange.
        val metadataUpdate =
            if (eventTypeFinal == "worker.metadata.changed" ||
                eventTypeFinal == "worker.state.snapshot"
            ) {
                parseSessionMetadata(payload ?: emptyMap())
            } else {
                planModeUpdate
            }

        val taskStatus = payload?.get("status")?.toString()?.lowercase()
        // A task_notification whose status, compared lowercased, is completed, failed, stopped,
        // cancelled or canceled is terminal. Other notifications, including ones with no status,
        // and task_started or task_progress count as in-progress background task updates.
        val isBackgroundTaskTerminalNotification =
            systemSubtype == "task_notification" &&
                taskStatus != null &&
                taskStatus in setOf("completed", "failed", "stopped", "cancelled", "canceled")
        // Nested stream events of the message and content-block kinds that carry no tool results
        // are delivered under their parent tool use id.
        val isHistoricalSchedulerUserDelivery =
            parentId != null &&
                catchupItems.isEmpty() &&
                eventType.equals("stream_event", ignoreCase = true) &&
                eventTypeFinal.lowercase() in setOf(
                    "message_start",
                    "message_delta",
                    "message_stop",
                    "content_block_start",
                    "content_block_delta",
                    "content_block_stop",
                )
        val isBackgroundTaskNotification =
            systemSubtype in setOf("task_started", "task_progress") ||
                (
                    systemSubtype == "task_notification" &&
                        taskStatus !in setOf("completed", "failed", "stopped", "cancelled", "canceled")
                )
        // Active tool use id: tool_progress events use tool_use_id, nested historical deliveries
        // use the parent id, in-progress task notifications use tool_use_id, and everything else
        // gets null. For example a task_progress with tool_use_id tu1 yields tu1. A completed
        // notification yields null here and tu1 as the terminal id instead.
        val responseParentToolUseId =
            when {
                eventTypeFinal.equals("tool_progress", ignoreCase = true) -> toolUseId
                isHistoricalSchedulerUserDelivery -> parentId
                !isBackgroundTaskNotification -> null
                else -> toolUseId
            }
        val schedulerParentToolUseId = toolUseId.takeIf { isBackgroundTaskTerminalNotification }
        // Titles come from system ai_title_generated events as sent, or from control_request
        // events through parseSessionTitle, which checks the subtype and trims.
        val aiTitle =
            if (systemSubtype == "ai_title_generated") {
                payload?.get("title")?.toString()
            } else if (eventTypeFinal == "control_request") {
                parseSessionTitle(payload)
            } else {
                null
            }
        val interruptUpdate =
            if (systemSubtype == "interrupt") {
                SystemInterruptUpdate(
                    origin = payload?.get("origin")?.toString(),
                    scope = payload?.get("scope")?.toString(),
                    message = payload?.get("message")?.toString(),
                )
            } else {
                null
            }
        // worker.state.snapshot produces both this status update and the metadata update above.
        val workerStatusUpdate =
            if (eventTypeFinal == "worker.status.changed" || eventTypeFinal == "worker.state.snapshot") {
                WorkerStatusUpdate(
                    workerStatus = payload?.get("worker_status")?.toString(),
                    sessionStatus = payload?.get("session_status")?.toString(),
                    title = payload?.get("title")?.toString(),
                    detail = payload?.get("detail")?.toString(),
                )
            } else {
                null
            }

        // At most the first 100 characters of the message text are logged.
        AppLogger.debugSse(
            "seq=$sequence type=$finalEventType msgID=$finalMessageId hasMessage=${committedStreamMessage != null}" +
                " bodyLen=${committedStreamMessage?.text?.length ?: 0}" +
                " bodyPreview=${committedStreamMessage?.text?.take(100) ?: "(null)"}" +
                " toolResults=${catchupItems.size} planKind=${planUpdate?.kind}" +
                " planEntries=${planUpdate?.entries?.size ?: 0}",
        )

        // The voice identity comes from the resolved message and the payload's voice map, and it
        // is written onto the final message below.
        val voiceIdentity = voiceIdentityFor(payload = payload, message = committedStreamMessage)

        // The turn counts as complete on a successful result or an assistant message that ended its turn.
        val isTurnComplete =
            !dto.isSubagentEvent() &&
                asBoolean(payload?.get("historical")) != true &&
                asBoolean(payload?.get("is_error")) != true &&
                !dto.isCancelledStopReason() &&
                eventType.trim().lowercase() !in ApprovalCardParser.errorEventTypes &&
                eventTypeFinal.trim().lowercase() !in ApprovalCardParser.errorEventTypes &&
                committedStreamMessage?.turnFailure == null &&
                (
                    (
                        eventTypeFinal.equals("result", ignoreCase = true) &&
                            payload?.get("subtype")?.toString().equals("success", ignoreCase = true)
                    ) || (
                        committedStreamMessage?.role == MessageRole.ASSISTANT &&
                            committedStreamMessage?.stopReason.equals("end_turn", ignoreCase = true)
                    )
                )

        // Sequence number, timeline order and turn id are filled from the event only where the
        // message lacks them. voiceIdentity always replaces the message's own value, possibly with
        // null.
        val finalStreamMessage =
            committedStreamMessage?.let { message ->
                message.copy(
                    sequenceNumber = message.sequenceNumber ?: sequence,
                    timelineOrder = message.timelineOrder
                        ?: ConversationTimelineOrdering.normalizeTimelineOrder(payload?.get("timeline_order")?.toString()),
                    turnID = message.turnID
                        ?: ConversationTimelineOrdering.normalizeText(payload?.get("turn_id")?.toString()),
                    voiceIdentity = voiceIdentity,
                )
            }

        // VM parsing gets the sequence as a Long that is null when missing or negative, unlike the
        // Int sequence above, which defaults to 0.
        val sequenceNumber = (root["sequence_num"] as? Number)?.toLong()?.takeIf { it >= 0 }
        val vmNotification = parseVmState(payload, sequenceNumber)
        // A VM turn id is honored only on events whose root source is exactly worker, and only
        // when it is a valid identifier.
        val vmTurnId =
            (payload?.get("vm_turn_id") as? String)
                ?.takeIf {
                    root["source"] == "worker" && isValidId(it, true)
                }

        val messageUuid = payload?.get("uuid") as? String

        // Canonical id precedence: the resolved message's canonical id, then payload.message.id,
        // then the message_start id, then payload.message_id. The payload values count only when
        // they are Strings.
        val canonicalIdForSource =
            committedStreamMessage?.canonicalMessageId ?: (
                (payload?.get("message") as? Map<String, Any?>)?.get("id") as? String
                    ?: (messageId ?: payload?.get("message_id") as? String)
            )

        // Tool use id precedence for the source identity: the payload's tool_use_id, then the
        // first tool result's id, then a tool_use content block's id, then request.tool_use_id.
        val requestIdForSource = toolUseId ?: catchupItems.firstOrNull()?.toolUseId
            ?: (nestedEvent?.get("content_block") as? Map<String, Any?>)
                ?.takeIf { it["type"] == "tool_use" }
                ?.get("id") as? String
            ?: (payload?.get("request") as? Map<String, Any?>)?.get("tool_use_id") as? String

        val sourceIdentity =
            VmSourceIdentity(
                eventID = rawEventId,
                uuid = messageUuid,
                canonicalMessageID = canonicalIdForSource,
                toolUseID = requestIdForSource,
                requestID = dto.requestId() ?: (payload?.get("request_id") as? String),
                vmTurnID = vmTurnId,
            )

        val preparedArtifactId = dto.controlRequestId()

        val isArtifactPluginResponse = dto.interruptRequestId()

        val artifactUiState = dto.controlResponseSuccessId()

        val controlRequestId = dto.requestId()

        // An artifact prepare response is built only for control_response events that carry a
        // request id.
        val controlResponse =
            if (controlRequestId != null && eventTypeFinal.equals("control_response", ignoreCase = true)) {
                ArtifactPrepareControlResponse(requestID = controlRequestId, artifactID = dto.controlResponseArtifactId(), error = dto.controlResponseError())
            } else {
                null
            }

        val bundleKey = dto.isCancelledStopReason()

        // Only top-level message_start events with a non-blank id report a stream canonical
        // message id.
        val usageMessageId =
            if (
                messageId != null &&
                parentId == null &&
                !messageId.isBlank()
            ) {
                messageId
            } else {
                null
            }

        // A negative or missing content block index is reported as null.
        val usageContentIndex = (nestedEvent?.get("index") as? Number)?.toInt()?.takeIf { it >= 0 }

        // The terminal status is exposed only when a terminal task notification has a tool use id.
        // It is therefore always one of the lowercased terminal statuses, such as completed.
        val cacheStatusValue =
            taskStatus?.takeIf {
                systemSubtype == "task_notification" && schedulerParentToolUseId != null
            }

        val artifactToolsVersion = dto.workerTaskUpdate()

        val meteringSummary = dto.controlResponse()

        val queueUpdate = SessionEventParser.parseQueueUpdate(dto)

        val controlResponse2 = SessionEventParser.parseControlResponse(dto)

        // Voice projections are checked against dto.payloadType() rather than the local
        // payloadType value.
        val projection = buildVoiceProjections(
            payloadType = dto.payloadType(),
            payload = payload,
            message = committedStreamMessage,
        )

        // Packs the derived values into one event together with the DTO as rawEvent; values that
        // did not apply stay null, false or empty.
        return ParsedConversationStreamEvent(
            event = ConversationStreamEvent(
                eventID = rawEventId,
                sequenceNumber = sequence,
                semanticType = finalEventType,
                messageID = finalMessageId,
                message = finalStreamMessage,
                isSuccessfulTurnCompletion = isTurnComplete,
                timelineMetadataUpdate = streamControl,
                answeredRequestID = preparedArtifactId,
                vmNotification = vmNotification,
                vmSource = sourceIdentity,
                sandboxBootProgress = bootProgress,
                availableModelsUpdate = availableModelsUpdate,
                availablePermissionModesUpdate = permissionModesUpdate,
                conversationMetadataUpdate = metadataUpdate,
                titleUpdate = aiTitle,
                toolResultUpdates = catchupItems,
                backgroundTaskUpdate = artifactToolsVersion,
                workerStatusUpdate = workerStatusUpdate,
                controlInterruptRequestID = isArtifactPluginResponse,
                successfulControlResponseRequestID = artifactUiState,
                artifactPrepareControlResponse = controlResponse,
                systemInterrupt = interruptUpdate,
                hasCancelledTerminalReason = bundleKey,
                hasThinkingPayload = isThinking,
                streamThinkingDeltaText = thinkingDelta,
                thinkingSegmentEnded = isBlockStop,
                parentToolUseId = parentId,
                activeToolUseId = responseParentToolUseId,
                terminalToolUseId = schedulerParentToolUseId,
                streamCanonicalMessageID = usageMessageId,
                streamContentBlockIndex = usageContentIndex,
                terminalToolStatus = cacheStatusValue,
                planSnapshot = planUpdate,
                controlResponse = meteringSummary,
                composerQueueSnapshot = queueUpdate,
                composerQueueResponse = controlResponse2,
                voiceMessageIdentity = voiceIdentity,
                voiceProjections = projection,
            ),
            rawEvent = dto,
        )
    }

    /**
     * Builds voice OperationRecord projections from a system payload's voice map. Backend artifact
     * facts come from the delivered artifact on the message's tool use. Assistant scheduler tool
     * facts need the schema voice_projection.v1 and a scheduler session id, and become Search
     * records for scheduler_search or Task records otherwise. Any unmet requirement returns an
     * empty list, never null.
     */
    private fun buildVoiceProjections(
        payloadType: String,
        payload: Map<String, Any?>?,
        message: Message?,
    ): List<OperationRecord> {
        if (payloadType != "system") return listOf()
        val root = payload ?: return listOf()
        val voiceRaw = root["voice"] as? Map<String, Any?> ?: return listOf()
        val cameraId = voiceRaw["message_kind"]?.toString()
        val factRaw = voiceRaw["fact_kind"]?.toString()
        // Backend artifacts are projected from the delivered artifact of the assistant's tool use.
        if (factRaw == "backend_artifact" || cameraId == "backend_artifact") {
            // This path needs a task session id, a message and a tool use with a delivered
            // artifact. The operation id falls back to that tool use's id.
            val schedulerSessionId = stringOrNull(voiceRaw["task_session_id"]) ?: return listOf()
            val assistantMessage = message ?: return listOf()
            val deliveredUseBlock = (assistantMessage.content.orEmpty().filterIsInstance<ToolUseBlock>())
                .firstOrNull { it.toolUse.deliveredArtifact != null }
                ?: return listOf()
            val toolUse = deliveredUseBlock.toolUse
            val artifact = toolUse.deliveredArtifact ?: return listOf()
            val operationId = stringOrNull(voiceRaw["operation_id"]) ?: toolUse.id
            val clientTurnId = stringOrNull(voiceRaw["client_turn_id"])
            return listOf(
                Artifact(
                    operationID = operationId,
                    clientTurnID = clientTurnId,
                    taskSessionID = schedulerSessionId,
                    file = artifact,
                ),
            )
        }
        if (cameraId != "assistant_scheduler_tool") return listOf()
        if (voiceRaw["projection_schema"]?.toString() != "voice_projection.v1") return listOf()
        if (stringOrNull(voiceRaw["scheduler_session_id"]) == null) return listOf()
        val clientTurnId = stringOrNull(voiceRaw["client_turn_id"])
        // Operations are read from payload.message.content, and a missing content list yields no
        // records.
        val messageRaw = root["message"] as? Map<String, Any?>
        val contentArray = messageRaw?.get("content") as? List<Any?> ?: emptyList()
        // For searches, only blocks tied to the voice operation_id are used: matched by id on a
        // tool_use and by tool_use_id on a tool_result.
        if (factRaw == "scheduler_search") {
            val operationId = stringOrNull(voiceRaw["operation_id"]) ?: return listOf()
            return contentArray.mapNotNull { element ->
                val content = element as? Map<String, Any?> ?: return@mapNotNull null
                when (content["type"]?.toString()) {
                    "tool_use" -> {
                        // A tool_use becomes a running search or fetch with zero results and its
                        // query capped at 1,024 characters.
                        if (content["id"]?.toString() != operationId) return@mapNotNull null
                        val input = content["input"] as? Map<String, Any?> ?: return@mapNotNull null
                        val kind = input["operation_kind"]?.toString() ?: return@mapNotNull null
                        if (kind !in setOf("search", "fetch")) return@mapNotNull null
                        Search(
                            operationID = operationId,
                            clientTurnID = clientTurnId,
                            operationKind = kind,
                            query = stringOrNull(input["query"])?.take(1024),
                            url = sanitizeUrl(input["url"]),
                            status = "running",
                            resultCount = 0,
                        )
                    }

                    "tool_result" -> {
                        if (content["tool_use_id"]?.toString() != operationId) return@mapNotNull null
                        // The tool result content is a JSON text envelope. An unparsable or
                        // oversized one gives an empty map, and the block is then skipped for
                        // lacking operation_kind.
                        val envelope = parseJsonObject(content["content"]?.toString())
                        val kind = envelope["operation_kind"]?.toString() ?: return@mapNotNull null
                        if (kind !in setOf("search", "fetch")) return@mapNotNull null
                        val status = envelope["status"]?.toString() ?: return@mapNotNull null
                        // Only finished statuses are accepted. result_count is clamped, so 25,000
                        // becomes 10,000, -3 becomes 0, and a missing count gives 0.
                        if (status !in setOf("succeeded", "failed", "cancelled")) return@mapNotNull null
                        Search(
                            operationID = operationId,
                            clientTurnID = clientTurnId,
                            operationKind = kind,
                            query = stringOrNull(envelope["query"])?.take(1024),
                            url = sanitizeUrl(envelope["url"]),
                            status = status,
                            resultCount = (envelope["result_count"] as? Number)?.toInt()?.coerceIn(0, 10_000) ?: 0,
                        )
                    }

                    else -> {
                        null
                    }
                }
            }
        }
        // Any other fact kind stops here, while a missing fact_kind still goes on to task records.
        if (factRaw != null && factRaw !in setOf("task_operation", "task_run_lifecycle")) return listOf()
        return contentArray.mapNotNull { element ->
            val content = element as? Map<String, Any?> ?: return@mapNotNull null
            val type = content["type"]?.toString()
            if (type != "tool_use" && type != "tool_result") return@mapNotNull null

            // Each tool_use or tool_result block becomes at most one Task record, keyed by its id
            // or tool_use_id.
            val operationId = stringOrNull(if (type == "tool_use") content["id"] else content["tool_use_id"]) ?: return@mapNotNull null
            val result = type == "tool_result"

            val toolName = stringOrNull(content["name"])
            // A tool use must name one of the four task tools, while a tool result is accepted
            // whatever its name.
            if (!result && toolName !in setOf("create_task", "send_task_message", "stop_task", "task_run_update")) return@mapNotNull null

            // A tool result's content is parsed as a JSON envelope, while a tool use gets an empty
            // one.
            val resultContent = if (result) parseJsonObject(content["content"]?.toString()) else emptyMap()
            val input = content["input"] as? Map<String, Any?>
            // A nameless block gets the operation task_run_update only under a task_run_lifecycle
            // fact; otherwise the operation stays null.
            val normalizedToolName = toolName ?: factRaw.takeIf { it == "task_run_lifecycle" }?.let { "task_run_update" }
            // Task and run ids are taken from the result envelope first, then from the tool input,
            // then from the voice map.
            val taskId = stringOrNull(resultContent["task_id"])
                ?: stringOrNull(input?.get("task_id"))
                ?: stringOrNull(voiceRaw["task_id"])
            val runId = stringOrNull(resultContent["run_id"])
                ?: stringOrNull(input?.get("run_id"))
                ?: stringOrNull(voiceRaw["run_id"])
            // The title is capped at 256 characters, and result and failure reason at 4,096. The
            // status comes from the envelope before the voice map's run_status.
            val title = stringOrNull(input?.get("title"))?.take(256)
            val runStatus = stringOrNull(resultContent["status"]) ?: stringOrNull(voiceRaw["run_status"])

            Task(
                operationID = operationId,
                clientTurnID = clientTurnId,
                operation = normalizedToolName,
                taskID = taskId,
                runID = runId,
                title = title,
                status = runStatus,
                result = stringOrNull(resultContent["result"])?.take(4096),
                failureReason = stringOrNull(resultContent["failure_reason"])?.take(4096),
                isResult = result,
                isError = content["is_error"] as? Boolean == true,
            )
        }
    }

    /**
     * Builds a voice identity only for user or assistant messages on payloads that carry a voice
     * map.
     */
    private fun voiceIdentityFor(
        payload: Map<String, Any?>?,
        message: Message?,
    ): ConversationVoiceMessageIdentity? {
        val voiceRaw = payload?.get("voice") as? Map<String, Any?> ?: return null
        val messageForIdentity = message ?: return null
        val eligibleMessage =
            if (messageForIdentity.role == MessageRole.USER || messageForIdentity.role == MessageRole.ASSISTANT) {
                messageForIdentity
            } else {
                return null
            }
        // The message id prefers a non-blank canonical id over messageId.
        val replicationMessageId =
            eligibleMessage.canonicalMessageId?.takeUnless { it.isBlank() }
                ?: eligibleMessage.messageId
        val clientTurnId = voiceRaw["client_turn_id"]?.toString()?.takeUnless { it.isBlank() }
        // The provider item id falls back to the payload uuid only for assistant messages; user
        // messages rely on provider_item_id alone.
        val providerItemId =
            voiceRaw["provider_item_id"]?.toString()?.takeUnless { it.isBlank() }
                ?: payload["uuid"]
                    ?.takeIf { eligibleMessage.role == MessageRole.ASSISTANT }
                    ?.toString()
                    ?.takeUnless { it.isBlank() }
        // Scheduler results are recognized by the message_kind assistant_scheduler_projection,
        // which is distinct from the assistant_scheduler_tool kind used by buildVoiceProjections.
        val schedulerCompletion = voiceRaw["message_kind"]?.toString() == "assistant_scheduler_projection"
        return ConversationVoiceMessageIdentity(
            messageID = replicationMessageId,
            clientTurnID = clientTurnId,
            providerItemID = providerItemId,
            isSchedulerResult = schedulerCompletion,
        )
    }
}
