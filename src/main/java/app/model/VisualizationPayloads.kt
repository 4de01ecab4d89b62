/*
 * Validates compact JSON payloads that describe a visualization and turns them into presentation
 * data, either directly or from a completed tool event. Parsing is strict: unknown keys, wrong
 * types or version-specific field mismatches all yield null rather than partial results.
 */
package app.model

import com.squareup.moshi.Moshi


object VisualizationPayloads {
    /**
     * Moshi's Any adapter yields maps, lists, strings, booleans and doubles, so JSON numbers reach
     * asWholeLong as Double.
     */
    val jsonAdapter = Moshi.Builder().build()
        .adapter(Any::class.java)
    /**
     * matches() requires the whole string, so exactly 64 lowercase hex characters pass.
     */
    private val sha256Pattern = Regex("[0-9a-f]{64}")
    /**
     * Matches a doctype or an html, head or body tag followed by whitespace or ">", e.g. "<BODY>"
     * but not "<bodyx".
     */
    val htmlPattern = Regex(
        """<!doctype\s|<\s*(?:html|head|body)(?:\s|>)""",
        RegexOption.IGNORE_CASE,
    )
    /**
     * Any key outside this set makes parseVisualization reject the whole payload.
     */
    private val allowedKeys = setOf(
        "kind",
        "version",
        "path",
        "sha256",
        "title",
        "mode",
        "visualization_id",
        "size_bytes",
    )

    /**
     * Accepts only finite numbers with no fractional part: 2.0 gives 2, 2.5, NaN or a non-number
     * give null.
     */
    fun asWholeLong(rawValue: Any?): Long? {
        val number = rawValue as? Number ?: return null
        val value = number.toDouble()
        return value
            .takeUnless { it.isInfinite() || it.isNaN() || it != it.toLong().toDouble() }
            ?.toLong()
    }

    fun isVisualizationToolName(name: String): Boolean =
        name == "present_visualization" || name == "mcp__builtin__present_visualization"

    fun parseVisualization(rawContext: String?): ConversationVisualizationPresentation? {
        // Texts over 2048 characters are rejected before parsing; malformed JSON or a non-object
        // also gives null.
        val text = rawContext?.takeIf { it.length <= 2048 } ?: return null
        val fields = runCatching { jsonAdapter.fromJson(text) as? Map<*, *> }.getOrNull() ?: return null
        if (fields.keys.any { it !in allowedKeys } || fields["kind"] != "visualization") return null
        val version = asWholeLong(fields["version"]) ?: return null
        val hash = (fields["sha256"] as? String)
            ?.takeIf { sha256Pattern.matches(it) }
            ?: return null
        if (fields["mode"] !in setOf("normal", "wide")) return null
        // A present title key must hold a non-blank string of at most 200 characters, even a JSON
        // null fails; an absent key leaves the title null.
        val title = if ("title" in fields) (fields["title"] as? String)
            ?.takeIf { it.isNotBlank() && it.length <= 200 }
            ?: return null else null
        val wide = fields["mode"] == "wide"
        // Version 1 needs the path to equal the derived snapshot path and no id or size; it has no
        // cloud ID.
        return when (version) {
            1L -> ConversationVisualizationPresentation(hash, title, wide, null)
                .takeIf { fields["path"] == it.snapshotPath && "visualization_id" !in fields && "size_bytes" !in fields }
            // Version 2 needs no path, an id equal to the hash and a whole size in 1..131072, and
            // uses the hash as cloud ID; a missing size returns null from the function.
            2L -> ConversationVisualizationPresentation(hash, title, wide, hash)
                .takeIf {
                    "path" !in fields &&
                        fields["visualization_id"] == hash &&
                        (asWholeLong(fields["size_bytes"]) ?: return null) in 1L..131_072L
                }
            else -> null
        }
    }

    /**
     * Only completed "tool" events qualify, via either of the two visualization names or the
     * widget name paired with rawContext "visualization"; the payload parsed is the tool summary,
     * not rawContext.
     */
    fun visualizationFromToolEvent(
        kind: String,
        status: String?,
        rawContext: String?,
        tool: ToolUse,
    ): ConversationVisualizationPresentation? {
        val toolName = tool.name
        return if (
            kind == "tool"
            && status == "completed"
            && (isVisualizationToolName(toolName) || toolName == "alnevio_show_widget" && rawContext == "visualization")
        ) {
            parseVisualization(tool.summary)
        } else {
            null
        }
    }
}
