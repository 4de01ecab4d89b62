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
) {
    // The grid's place of the cell under the names the table's measure policy reads.

    /** The cell's first row in the grid. */
    val row: Int get() = rowIndex

    /** The cell's first column in the grid. */
    val column: Int get() = columnIndex

    /** The style the cell's markdown is drawn in: semibold in a header cell (ConversationRepository2). */
    val textStyle: androidx.compose.ui.text.TextStyle
        get() = androidx.compose.ui.text.TextStyle(fontWeight = if (header) androidx.compose.ui.text.font.FontWeight.SemiBold else null)
}
