package app.model

/**
 * The tool-input readers that the tool labels call (app.chat.ToolUseLabels): each reads the first
 * matching key of a tool's raw input through extractToolInputValue.
 */
object ToolInputs {
    fun extractString(rawInput: String?, keys: List<String>? = null): String? =
        rawInput?.let { if (keys == null) extractToolInputValue(it) else extractToolInputValue(it, keys) }

    fun extractPattern(rawInput: String?, keys: List<String>, arrayStyleKeys: Set<String>): String? =
        rawInput?.let { extractToolInputValue(it, keys, arrayStyleKeys) }
}
