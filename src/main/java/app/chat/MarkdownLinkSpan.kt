/*
 * Holds a link's label and destination, plus the offsets where the label and the whole span end.
 */
package app.chat

private data class MarkdownLinkSpan(
    val label: String,
    val destination: String,
    val labelEnd: Int,
    val end: Int,
)
