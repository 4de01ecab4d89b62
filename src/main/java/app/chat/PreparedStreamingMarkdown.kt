/*
 * Holds one markdown source with its visible text, footnote document and segmentation.
 */
package app.chat

internal data class PreparedStreamingMarkdown(
    val source: String,
    val visibleText: String,
    val document: FootnoteDocument,
    val segmentation: MarkdownSegmentation,
)
