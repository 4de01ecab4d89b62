/*
 * Pairs a piece of markdown text with the block kind it renders as.
 */
package app.chat

internal data class MarkdownRenderSegment(
    val text: String,
    val kind: BlockKind,
)
