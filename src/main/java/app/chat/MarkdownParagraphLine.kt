/*
 * Holds one paragraph line's text and whether a hard line break follows it.
 */
package app.chat

internal data class MarkdownParagraphLine(val content: String, val hardBreakAfter: Boolean)
