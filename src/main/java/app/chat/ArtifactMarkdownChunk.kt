/*
 * Holds one markdown render segment with optional table grouping, column widths, table id, code
 * source and language, or footnote.
 */
package app.chat

internal data class ArtifactMarkdownChunk(
    val segment: MarkdownRenderSegment,
    val tableGroup: MarkdownTableGroup? = null,
    val columnWidths: IntArray? = null,
    val tableId: Int? = null,
    val codeSource: String? = null,
    val codeLanguage: String? = null,
    @JvmField val footnote: Footnote? = null
)
