package app.chat

/**
 * When not set, maxSpan is Int.MAX_VALUE, so no span limit applies.
 */
internal data class StringDelimiter(
    val marker: String,
    val multiline: Boolean = false,
    val maxSpan: Int = Int.MAX_VALUE,
) {
    /** The delimiter tables' form: [defaults] is the mask of arguments left at their default (2 multiline, 4 maxSpan). */
    constructor(marker: String, defaults: Int) : this(marker, multiline = defaults and 2 == 0)
}
