/*
 * Checks a decoded template document and turns it into AutomationTemplate values, one per entry,
 * each tagged with its request mode. Null input gives an empty list. Every failed check throws
 * IllegalArgumentException, so one bad entry rejects the whole document.
 */
package app.automation

import app.session.ConfigKey as StorageKey
import java.util.regex.Pattern

val TEMPLATE_CACHE_KEY = StorageKey("qoderapp", "automationTaskTemplates")

/**
 * Validates raw automation template data and flattens its modes into templates.
 * Throws [IllegalArgumentException] when the data is unusable.
 */
fun parsePassiveSettleJitterPercent(raw: Any?): List<AutomationTemplate> =
    if (raw == null) emptyList() else {
        require(raw is Map<*, *>) { "TemplateUnavailable" }
        require(raw.keys.all { it is String }) { "TemplateUnavailable" }
        val schemaVersion = JsonFields.getLong("schemaVersion", raw)
        require(schemaVersion == 1L) { "TemplateSchemaUnsupported" }
        val templates = JsonFields.getMap("modes", raw)
        // Coding entries come before general ones in the result. Each mode falls back to its
        // template key, professional or vibe, when the request key is absent.
        listOf("coding" to "professional", "general" to "vibe").flatMap { (requestMode: String, templateMode: String) ->
            // A mode missing under its request name is read from its template name.
            val effectiveMode: String = if (templates.containsKey(requestMode)) requestMode else templateMode
            require(templates[effectiveMode] is List<*>) { "TemplateSchemaInvalid" }
            val list = JsonFields.getMapList(effectiveMode, templates)
            // Each mode must keep all of its raw elements after getMapList and may hold at most
            // 50.
            require(list.size == (templates[effectiveMode] as List<*>).size && list.size <= 50)
            list.map { entry ->
                val id = JsonFields.getString("id", entry)
                // For example, daily-report-2 passes, while Daily, a--b and -a fail.
                require(Pattern.compile("[a-z0-9]+(?:-[a-z0-9]+)*").matcher(id).matches() && id.length <= 100)
                // The per-field limits are name 100, description 1000 and instruction 200000
                // characters, checked for both locales.
                linkedMapOf("name" to 100, "description" to 1000, "instruction" to 200000).forEach { (field: String, limit: Int) ->
                    listOf("zh-CN", "en-US").forEach { locale: String ->
                        val value = JsonFields.getString(locale, JsonFields.getMap(field, entry))
                        require(value.isNotBlank() && value.length <= limit)
                    }
                }
                require(JsonFields.getString("outputMode", entry) in listOf("merged", "independent"))
                val schedule = JsonFields.getMap("schedule", entry)
                require(JsonFields.getString("kind", schedule) in listOf("every", "cron"))
                if (JsonFields.getString("kind", schedule) == "every") {
                    val everyMs = JsonFields.getLong("everyMs", schedule) ?: 0L
                    // A missing everyMs has become 0 and fails here. Valid values run from one
                    // minute to 365 days (31,536,000,000 ms), both ends included.
                    require(everyMs in 60_000L..<31_536_000_001L)
                }
                if (JsonFields.getString("kind", schedule) == "cron") {
                    val expression = JsonFields.getString("expression", schedule).trim()
                    // Only the field count is checked, so 0 9 * * 1-5 passes and a six-field
                    // expression fails.
                    require(expression.split(Regex("\\s+")).size == 5)
                }
                AutomationTemplate(id, requestMode, entry)
            }
        }.also {
            // Ids must be unique across both modes together.
            require(it.map(AutomationTemplate::id).toSet().size == it.size)
        }
    }
