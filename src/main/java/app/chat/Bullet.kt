/*
 * Immutable list-item data: text, optional ordered label, indent, looseness.
 */
package app.chat

internal data class Bullet(
    val text: String,
    val orderedLabel: String?,
    val indentLevel: Int,
    val continuationMarkdown: String,
    val loose: Boolean,
) : UiMarker
