/*
 * Recognises preview tool calls and pulls a positive port number out of a tool call's input,
 * trying JSON first and then text patterns.
 */
package app.model

private val portPattern = Regex("port\\s*[:=]\\s*\"?(\\d{1,5})", RegexOption.IGNORE_CASE)
private val portNumberPattern = Regex("\\d{1,5}")

fun isPreview(toolUse: ToolUse): Boolean = toolUse.name.trim().lowercase() == "preview"

internal fun ToolUse.extractPort(): Int? {
  if (input.isEmpty()) return null

  val root = parseRoot(input.trim())
  val jsonObject = root as? JsonObjectValue
  val rawPort = jsonObject
    ?.entries
    ?.entries
    ?.firstOrNull { (key, _) ->
      key.trim().lowercase() == "port"
    }
    ?.value
    ?.let { portValue ->
      when (portValue) {
        is JsonNumber -> portValue.raw.toIntOrNull()
        is JsonString -> portValue.value.trim().toIntOrNull()
        else -> null
      }
    }

  // Fallbacks run in order: a JSON port, then text like port: 8080 or port="3000", then the first
  // one-to-five-digit run anywhere, so run on 8080 yields 8080.
  rawPort?.takeIf { it > 0 }?.let { return it }
  portPattern.find(input)?.groupValues?.getOrNull(1)?.toIntOrNull()?.takeIf { it > 0 }?.let { return it }
  portNumberPattern.find(input)?.value?.toIntOrNull()?.takeIf { it > 0 }?.let { return it }

  return null
}
