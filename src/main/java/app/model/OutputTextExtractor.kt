/*
 * Pulls readable text from a tool result: JSON input is searched for output, text, result or
 * content values, else a leading key-colon prefix is stripped, else the trimmed input is returned.
 */
package app.model

object OutputTextExtractor {
  val OUTPUT_KEYS = listOf("output", "text", "result", "content")
  val OUTPUT_PREFIX_PATTERN = Regex("^(?:output|text|result|content)[ \\t]*:[ \\t]*")

  fun extractOutputText(outputText: String): String? {
    val trimmed = outputText.trim()
    if (trimmed.isEmpty()) return null

    // 尝试 JSON 解析
    val json = parseJson(trimmed.trim())
    // Depth starts at 1 and stops at 5, so only the root and three nested levels are read.
    val jsonResult = json?.let { extractFromNode(it, 1) }
    if (jsonResult != null) return jsonResult

    // 尝试 key: value 格式
    val prefixResult = OUTPUT_PREFIX_PATTERN
      .find(trimmed, 0)
      ?.let { match ->
        val value = trimmed.substring(match.value.length)
        // For "result: done" the match is "result: " and "done" is returned; a blank remainder
        // falls back to the whole trimmed text.
        value.takeIf { !it.isBlank() }
      }

    return prefixResult ?: trimmed
  }

  fun extractFromNode(
    node: JsonValue, depth: Int
  ): String? {
    if (depth >= 5) return null

    when (node) {
      is JsonObjectValue -> {
        // Keys are tried in list order, and the first that yields text wins.
        for (key in OUTPUT_KEYS) {
          val candidate = node.entries[key] ?: continue
          val extracted = extractFromNode(candidate, depth + 1)
          if (extracted != null) return extracted
        }
      }

      is JsonArrayValue -> {
        // Elements yielding non-blank text are joined with newlines.
        val pieces = node.elements.mapNotNull { extractFromNode(it, depth + 1) }.filter {
          !it.isBlank()
        }
        if (pieces.isNotEmpty()) return pieces.joinToString("\n")
      }

      is JsonString -> {
        val value = node.value.trim()
        if (value.isNotEmpty()) {
          val nested = parseJson(value.trim())
          // A string that itself parses as JSON is searched in turn, and the raw string is kept if
          // that finds nothing.
          return if (nested != null) extractFromNode(nested, depth + 1) ?: value else value
        }
      }

      else -> {}
    }

    return null
  }

  // 整个字符串必须恰好是一个 JSON 值，否则返回 null
  private fun parseJson(jsonString: String): JsonValue? {
    if (jsonString.isEmpty()) return null
    val parser = JsonParser(jsonString)
    val parsed = parser.readValue()
    if (parsed != null) {
      parser.skipWhitespace()
      if (parser.position < parser.limit) return null
    }
    return parsed
  }
}
