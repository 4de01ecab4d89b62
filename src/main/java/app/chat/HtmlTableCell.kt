package app.chat

/**
 * One cell of an HTML table in a message: its place and span in the grid, whether it is a header
 * cell, and its content as markdown.
 */
data class HtmlTableCell(
    val rowIndex: Int,
    val columnIndex: Int,
    val rowSpan: Int,
    val columnSpan: Int,
    val header: Boolean,
    val markdown: String,
)
