/*
 * Holds a table's row and column counts, cells and optional caption.
 */
package app.chat

data class HtmlTable(
    val rowCount: Int,
    val columnCount: Int,
    val cells: List<HtmlTableCell>,
    val caption: String?,
)
