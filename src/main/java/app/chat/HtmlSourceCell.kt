package app.chat

/** One source HTML cell in a table, with its row and column span. */
internal data class HtmlSourceCell(
    val rowSpan: Int,
    val columnSpan: Int,
    val html: String,
    val header: Boolean,
)
