package app.chat

/**
 * When not set, maxSpan is Int.MAX_VALUE, so no span limit applies.
 */
internal data class StringDelimiter(
    val marker: String,
    val multiline: Boolean = false,
    val maxSpan: Int = Int.MAX_VALUE,
)
