package app.chat

/**
 * A markdown table cut into chunks that each repeat the header: [startRow] is the index of the
 * chunk's first body row, [body] its rows without the header, and only the last chunk is [isLast].
 */
data class TableChunk(
    val startRow: Int,
    val header: String,
    val body: String,
    val isLast: Boolean,
)

/**
 * The outcome of splitting a table: its chunks, or none with the limit that failed it
 * ("characters" or "nodes"); no chunks and no reason means the source holds no table.
 */
data class TableSplit(
    val chunks: List<TableChunk>,
    val failureReason: String? = null,
)
