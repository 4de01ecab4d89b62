/*
 * Pulls a skill name from a tool use. Each text is first tried as one whole JSON value searched
 * for skill keys, then by regex. The input is tried before the summary, and last of all a summary
 * heading.
 */
package app.model

object SkillNames {
  val skillKeys = setOf("skill", "skill_name", "skillname", "name")

  fun extractSkillName(raw: String?): String? {
    val trimmed = raw?.trim().orEmpty()
    if (trimmed.isEmpty()) return null
    // The JSON value only counts when nothing but whitespace follows it.
    val parser = JsonParser(trimmed)
    val parsed = parser.readValue()?.takeIf {
      parser.skipWhitespace()
      parser.position >= parser.limit
    }
    val structured = parsed?.let { findSkillValue(it, 0) }
    if (structured != null) return structured
    // Example: "Skill: pdf_reader" yields pdf_reader; quotes around the value and letter case are
    // ignored.
    return Regex("""\bskill(?:_name|name)?\s*[:=]\s*["']?([A-Za-z0-9][A-Za-z0-9_-]*)""", RegexOption.IGNORE_CASE)
      .find(trimmed)
      ?.groupValues
      ?.getOrNull(1)
      ?.trim()
      ?.takeIf { it.isNotEmpty() }
  }

  fun findSkillValue(
    value: JsonValue,
    depth: Int = 0,
  ): String? {
    // Depth 0 is the top object, so keys in up to three nested levels are searched; arrays and
    // scalars yield null.
    if (depth >= 4) return null
    when (value) {
      is JsonObjectValue -> {
        for ((key, nested) in value.entries) {
          // "Skill-Name" normalizes to skill_name; only non-blank string values count, otherwise
          // that entry is searched deeper before the next one.
          val normalizedKey = key.trim().lowercase().replace('-', '_')
          if (normalizedKey in skillKeys && nested is JsonString) {
            nested.value.trim().takeIf { it.isNotEmpty() }?.let { return it }
          }
          findSkillValue(nested, depth + 1)?.let { return it }
        }
      }
      else -> return null
    }
    return null
  }

  fun skillNameFromToolUse(toolUse: ToolUse): String? {
    val rawInput = toolUse.input
    val summary = toolUse.summary
    extractSkillName(rawInput)?.let { return it }
    extractSkillName(summary)?.let { return it }
    val firstLine = summary
      ?.split('\n')
      ?.firstOrNull { it.trim().isNotEmpty() }
      ?.trim()
      ?: return null
    // "## Skill: deploy" gives deploy; a heading without a colon keeps its whole text.
    if (!firstLine.startsWith("#")) return null
    return firstLine
      .trimStart('#')
      .trim()
      .substringAfter(':', firstLine.trimStart('#').trim())
      .trim()
      .takeIf { it.isNotEmpty() }
  }
}
