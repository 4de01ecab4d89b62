/*
 * Describes one parsed markdown list marker, with its indent and content-column geometry.
 */
package app.chat

internal data class MarkdownListMarker(
    val kind: ListMarkerKind,
    val text: String,
    val orderedLabel: String? = null,
    val checked: Boolean = false,
    val indentLevel: Int,
    val leadingColumns: Int,
    val contentColumn: Int,
)
