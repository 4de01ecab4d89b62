/*
 * Holds parsed table rows with separator presence and column count.
 */
package app.chat

data class MarkdownTableRows(
    val rows: List<List<String>>,
    val hasSeparator: Boolean,
    val separatorColumnCount: Int?,
)
