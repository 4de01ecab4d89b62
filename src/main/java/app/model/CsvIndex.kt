package app.model

import app.util.GrowableIntArray

/**
 * A parsed CSV text's index (built by CsvParseJob): the row count, a
 * checkpoint every 256 rows (its first cell number and the row-length count so far), each row's
 * cell count, a checkpoint every 256 cells (its text offset and the cell-info count so far), and
 * each cell's packed info (low two bits: characters after the content; the rest: its length).
 */
class CsvIndex(
    val text: String,
    val rowCount: Int,
    val rowStarts: IntArray,
    val rowCheckpoints: IntArray,
    val rowLengths: GrowableIntArray,
    val cellOffsets: IntArray,
    val cellCheckpoints: IntArray,
    val cellInfo: GrowableIntArray,
)

/** CsvParseJob's result: the index, the widest row's cell count and the number of cells. */
class CsvParseResult(val index: CsvIndex, val maxColumns: Int, val cellCount: Int)
