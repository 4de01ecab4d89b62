/*
 * Picks one display value from a tool call's raw input, trying keys in priority order and reading
 * each from a JSON object or else from key: value text. Values are flattened to trimmed scalar
 * strings, and pickValue turns them into one string or a bracketed list.
 */
package app.model

/**
 * Order is priority: with both path and name present, path wins.
 */
private val primaryKeys =
  listOf(
    "file_path",
    "filePath",
    "path",
    "url",
    "query",
    "pattern",
    "rule_names",
    "ruleNames",
    "activeForm",
    "active_form",
    "subject",
    "description",
    "title",
    "task",
    "name"
  )
private val defaultArrayStyleKeys = setOf(
  "rule_names",
  "ruleNames"
)

fun extractToolInputValue(
  rawValue: String,
  preferredKeys: List<String> = primaryKeys,
  arrayStyleKeys: Set<String> = defaultArrayStyleKeys
): String? {
  if (rawValue.isBlank()) return null

  // The first key yielding a value wins; for each key the JSON field is tried before the text
  // pattern, so a field that is present but empty still falls back to the text pattern.
  for (key in preferredKeys) {
    val isArray = key in arrayStyleKeys
    val root = parseRoot(rawValue.trim())
    val objectValue = root as? JsonObjectValue

    val primary =
      objectValue
        ?.entries
        ?.get(key)
        ?.let { pickValue(fieldToList(it), isArray) }

    if (primary != null) return primary

    val fallback = regexFallback(key, rawValue.trim(), isArray)
    if (fallback != null) return fallback
  }

  return null
}

private fun fieldToList(fieldValue: JsonValue): List<String>? =
  when (fieldValue) {
    is JsonArrayValue -> fieldValue.elements.scalars().normalizeList()
    is JsonString -> fieldValue.value.parseList()
    is JsonNumber -> listOf(fieldValue.raw).normalizeList()
    is JsonBooleanValue -> listOf(fieldValue.value.toString()).normalizeList()
    else -> null
  }

private fun pickValue(
  values: List<String>?,
  isArray: Boolean
): String? {
  if (values.isNullOrEmpty()) return null

  // A list becomes [a,b], comma-joined without spaces; array-style keys keep the brackets even for
  // one item, giving [a].
  return if (!isArray && values.size <= 1) {
    values.first()
  } else {
    values.joinToString(",", prefix = "[", postfix = "]")
  }
}

private fun regexFallback(
  key: String,
  raw: String,
  isArray: Boolean
): String? {
  // The key matches case-insensitively at the start or after a comma, and the value stops at the
  // next comma, unlike the exact-case JSON lookup.
  val pattern =
    Regex(
      "(?i)(?:^|,\\s*)${Regex.escape(key)}\\s*:\\s*([^,]+)"
    )

  val match = pattern.find(raw) ?: return null
  val captured = match.groupValues[1]
  val parsed = captured.parseList()

  return pickValue(parsed, isArray)
}

private fun List<JsonValue>.scalars(): List<String> = mapNotNull { it.scalarToString() }

// Normalizes scalar JSON values into user-facing strings for tool metadata fields.
private fun JsonValue.scalarToString(): String? =
  when (this) {
    is JsonString -> value
    is JsonNumber -> raw
    is JsonBooleanValue -> value.toString()
    else -> null
  }

private fun List<String>.normalizeList(): List<String> =
  mapNotNull {
    it.trim().takeIf(String::isNotEmpty)
  }

// Accepts both single scalars and array-like substrings.
internal fun String.parseList(): List<String>? {
  // Trimming with characters strips every leading and trailing quote, so "x" becomes x.
  val cleaned =
    trim()
      .trim('"', '\'')

  if (cleaned.isEmpty()) return null

  if (cleaned.startsWith("[")) {
    val array = parseRoot(cleaned.trim()) as? JsonArrayValue
    if (array != null) return array.elements.scalars().normalizeList()
  }

  return listOf(cleaned).normalizeList()
}
