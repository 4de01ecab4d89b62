/*
 * Turns a tool call's raw input into a short display label. parseParams reads the input as a JSON
 * object flattened by flattenParams, or else scans "key: value" pairs. Keys are normalized on both
 * sides, and firstNonBlank returns the first usable value in key-list order, so the order of each
 * list sets priority.
 */
package app.model

import kotlin.text.isWhitespace

object ToolUseParser {
    /**
     * Both subagent spellings are needed because normalizeKey turns "subagentType" into
     * "subagenttype", not "subagent_type".
     */
    val taskTextKeys = listOf("description", "task", "title", "prompt", "input", "subagent_type", "subagenttype")
    val roleKeys = listOf("role", "agent_role", "agentrole")
    val nameKeys = listOf("name", "agent_name", "agentname")
    val promptKeys = listOf("prompt", "input", "task", "description", "title")

    /**
     * Falls back in order: task text, then the agent's role and name, then a fixed label for a few
     * tool names.
     */
    fun describeTool(toolUse: ToolUse): String? {
        val params = parseParams(toolUse.input)
        firstNonBlank(taskTextKeys, params)?.let { return it }
        describeAgent(toolUse)?.let { return it }
        return when (toolUse.name.trim().lowercase().filter { it.isLetterOrDigit() }) {
            "explore" -> "Explore"
            "plan" -> "Plan"
            "planner" -> "Planner"
            else -> null
        }
    }

    fun describeAgent(toolUse: ToolUse): String? {
        val params = parseParams(toolUse.input)
        // Example: "qa_ui-lead" becomes "QA UI Lead"; the empty token that "a--b" yields is
        // dropped.
        val roleName = firstNonBlank(roleKeys, params)
            ?.replace('_', '-')
            ?.split('-')
            ?.map { token ->
                when (val clean = token.trim().lowercase()) {
                    "qa" -> "QA"
                    "ui" -> "UI"
                    "ux" -> "UX"
                    else -> clean.replaceFirstChar { it.uppercase() }
                }
            }
            ?.filter(String::isNotEmpty)
            ?.joinToString(" ")
            ?.trim()
            ?.takeIf(String::isNotEmpty)
        val customName = firstNonBlank(nameKeys, params)
        return when {
            // The name is appended unchanged, so role "qa" with name "alpha" gives "QA alpha".
            roleName != null && customName != null -> "$roleName $customName"
            roleName != null -> roleName
            else -> customName
        }
    }

    // Reads the input as a JSON object first; if that yields nothing, falls back to scanning "key: value" text.
    fun parseParams(s: String): Map<String, String> {
        val trimmed = s.trim()
        if (trimmed.isEmpty()) return emptyMap()
        val parsed = trimmed.trim().takeIf(String::isNotEmpty)?.let { text ->
            val parser = JsonParser(text)
            // Only accept the value when nothing but whitespace follows it
            parser.readValue()?.takeIf {
                parser.skipWhitespace()
                parser.position >= parser.limit
            }
        }
        // A non-object value, or an object without string fields, gives an empty map, so the text
        // scan runs.
        val flattened = parsed?.let { root -> flattenParams(root, 0) } ?: emptyMap()
        if (flattened.isNotEmpty()) return flattened
        val matches = keyPattern.findAll(trimmed).toList()
        if (matches.isEmpty()) return emptyMap()
        return buildMap {
            matches.forEachIndexed { i, match ->
                val valueStart = match.range.last + 1
                val valueEnd = matches.getOrNull(i + 1)?.range?.first ?: trimmed.length
                if (valueStart > valueEnd) return@forEachIndexed
                val key = normalizeKey(match.groupValues[2])
                val value = trimmed.substring(valueStart, valueEnd).trim { it == ',' || it.isWhitespace() }
                // A repeated key is overwritten, so its last occurrence wins.
                if (value.isNotEmpty()) put(key, value)
            }
        }
    }

    // Top-level string fields win over those found in nested objects; nesting is followed at most 4 levels deep.
    fun flattenParams(value: JsonValue, depth: Int): Map<String, String> {
        // The root is depth 0, so objects up to depth 3 are read.
        if (depth >= 4 || value !is JsonObjectValue) return emptyMap()
        val strings = linkedMapOf<String, String>()
        val objects = linkedMapOf<String, String>()
        // Values that are neither strings nor objects are skipped; among nested objects, the first
        // one to supply a key keeps it.
        value.entries.forEach { (key, entry) ->
            when (entry) {
                is JsonString -> strings[normalizeKey(key)] = entry.value
                is JsonObjectValue -> flattenParams(entry, depth + 1).forEach { (k, v) -> objects.putIfAbsent(k, v) }
                else -> Unit
            }
        }
        objects.forEach { (key, value) -> strings.putIfAbsent(key, value) }
        return strings
    }

    /**
     * Blank values are skipped so the next key in the list is tried, and the returned value is
     * trimmed.
     */
    fun firstNonBlank(keys: List<String>, params: Map<String, String>): String? =
        keys.firstNotNullOfOrNull { key -> params[normalizeKey(key)]?.trim()?.takeIf(String::isNotEmpty) }

    fun normalizeKey(key: String): String = key.trim().lowercase().replace('-', '_')

    /**
     * A listed key counts only at the start of the input, after a comma or after a newline, and
     * its case is ignored.
     */
    val keyPattern = Regex(
        "(^|,\\s*|\\n)\\s*(" +
            listOf("description", "prompt", "task", "title", "input", "name", "role", "agent_name", "agentName", "agent_role", "agentRole", "subagent_type", "subagentType")
                .joinToString("|") { Regex.escape(it) } + ")\\s*:",
        RegexOption.IGNORE_CASE
    )
}
