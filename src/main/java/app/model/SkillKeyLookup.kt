package app.model

/**
 * The command a shell (BASH) tool call ran, as the audit context's command records list it (ChatRequestBuilder).
 * Written from its one caller (guess): the "command" (or "cmd") string of the call's JSON input,
 * else the input's text itself; null when blank.
 */
object SkillKeyLookup {
    private val commandKeys = listOf("command", "cmd")

    @JvmStatic
    fun extractKey(input: String?): String? {
        val text = input?.trim().orEmpty()
        if (text.isEmpty()) return null
        val root = parseRoot(text) as? JsonObjectValue ?: return text
        return commandKeys.firstNotNullOfOrNull { key -> (root.entries[key] as? JsonString)?.value?.trim()?.takeIf { it.isNotEmpty() } }
    }
}
