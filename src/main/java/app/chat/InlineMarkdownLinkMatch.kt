/*
 * Pairs a matched character range with its label and parsed link target.
 */
package app.chat

private data class InlineMarkdownLinkMatch(
    val range: IntRange,
    val label: String,
    val target: ParsedInlineMarkdownLink,
)
