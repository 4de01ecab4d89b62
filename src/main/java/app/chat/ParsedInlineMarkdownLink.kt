/*
 * Holds a parsed inline link's URL and whether it is a citation.
 */
package app.chat

internal data class ParsedInlineMarkdownLink(val url: String, val isCitation: Boolean)
