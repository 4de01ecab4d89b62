/*
 * Holds word sets, comment markers and string delimiters for one language. Every field defaults to
 * empty, null or false, except the delimiters, which default to the Python quotes.
 */
package app.chat

internal data class LanguageRules(
    val keywords: Set<String> = emptySet(),
    val types: Set<String> = emptySet(),
    val booleans: Set<String> = emptySet(),
    val nullish: Set<String> = emptySet(),
    val components: Set<String> = emptySet(),
    val lineComment: String? = null,
    val blockComment: Pair<String, String>? = null,
    val stringDelimiters: List<StringDelimiter> = StringQuoteDelimiters.pythonStringQuotes,
    val isMarkup: Boolean = false,
    val supportsDecorator: Boolean = false,
)
