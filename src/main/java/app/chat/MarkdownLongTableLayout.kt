/*
 * Immutable result of laying out a long Markdown table, with an optional rejection.
 */
package app.chat

internal data class MarkdownLongTableLayout(
    val source: String,
    val header: String,
    val rows: List<List<String>>,
    val widths: IntArray,
    val rejection: String?,
    val sourceRanges: List<IntRange>,
)
