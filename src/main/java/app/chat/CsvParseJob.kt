/*
 * Decodes a byte buffer and builds a CsvIndex over the text with two passes of a CsvCursor. The
 * first pass only counts rows, cells and the widest row. Those counts size the GrowableIntArray
 * buffers of the second pass. The second pass records each row's cell count and each cell's packed
 * span, plus a checkpoint every 256 rows and every 256 cells. The shared cancellation check runs
 * before, between and after the passes, and it is also handed to each cell callback.
 */
package app.chat

import app.csv.CellCallback
import app.model.CsvCursor
import app.model.CsvIndex
import app.model.CsvParseResult
import app.util.GrowableIntArray
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope

public class CsvParseJob(
    public val data: ByteArray,
    public val delimiter: Char,
) : suspend (CoroutineScope) -> CsvParseResult {
    public override suspend fun invoke(scope: CoroutineScope): CsvParseResult {
        val context = coroutineContext
        val decoded = TextDecoder.decode(data)
        val checkCancelled = CancellationCheck(0, context)
        // Any delimiter other than comma or tab fails with IllegalArgumentException.
        require(delimiter == ',' || delimiter == '\t')

        // First pass: count rows, cells and the widest row.
        val countStart = if (decoded.startsWith('\ufeff')) 1 else 0
        // Both cursors start at 1 when the text opens with a byte order mark, so the mark never
        // enters the first cell, and both passes see the same cells.
        val countCursor = CsvCursor(delimiter, decoded, countStart)
        val countRef = kotlin.jvm.internal.Ref.IntRef()
        val countCallback = CellCallback(countCursor, countRef, checkCancelled, 4)
        checkCancelled.invoke()
        var rowCount = 0
        var rowCells = 0
        var maxColumns = 0
        var cellCount = 0
        // rowCells resets only at a row end, so maxColumns is the largest cell count of any
        // finished row.
        while (countCursor.hasMore) {
            countCursor.readCell(countCallback)
            rowCells++
            cellCount++
            if (countCursor.atRowEnd) {
                maxColumns = max(maxColumns, rowCells)
                rowCount++
                rowCells = 0
            }
        }
        checkCancelled.invoke()

        // Second pass: record row lengths and packed cell spans, with a checkpoint every 256 rows and cells.
        val indexStart = if (decoded.startsWith('\ufeff')) 1 else 0
        val cursor = CsvCursor(delimiter, decoded, indexStart)
        val indexRef = kotlin.jvm.internal.Ref.IntRef()
        val callback = CellCallback(cursor, indexRef, checkCancelled, 4)
        var rowStarts = IntArray(4)
        var rowCheckpoints = IntArray(4)
        var cellOffsets = IntArray(4)
        var cellCheckpoints = IntArray(4)
        val length = decoded.length
        // Multiplying as Long keeps rowCount * 4 from overflowing before min. For example, 1000
        // characters and 50 rows give min(1001, 200) = 200, and empty input is raised to 1.
        val rowCapacity = min(length + 1L, rowCount * 4L).toInt()
        val rowLengths = GrowableIntArray(if (rowCapacity < 1) 1 else rowCapacity)
        val cellCapacity = min(decoded.length + 1L, cellCount * 4L).toInt()
        val cellInfo = GrowableIntArray(if (cellCapacity < 1) 1 else cellCapacity)
        var rowCheckpointCount = 0
        var cellCheckpointCount = 0
        var cellOffsetCount = 0
        var row = 0
        var cell = 0
        var rowStartCount = 0
        var column = 0
        while (cursor.hasMore) {
            // This runs at the first cell of rows 0, 256, 512 and so on. rowStarts gets the
            // running cell index, and rowCheckpoints gets the rowLengths size at that point.
            if (column == 0 && row % 256 == 0) {
                if (rowStartCount == rowStarts.size) {
                    rowStarts = rowStarts.copyOf(rowStarts.size * 2)
                }
                rowStarts[rowStartCount] = cell
                rowStartCount++
                val rowLengthCount = rowLengths.size
                if (rowCheckpointCount == rowCheckpoints.size) {
                    rowCheckpoints = rowCheckpoints.copyOf(rowCheckpoints.size * 2)
                }
                rowCheckpoints[rowCheckpointCount] = rowLengthCount
                rowCheckpointCount++
            }
            val cellStart = cursor.position
            // Cells 0, 256, 512 and so on record their start offset in cellOffsets and the current
            // cellInfo size in cellCheckpoints.
            if (cell % 256 == 0) {
                if (cellOffsetCount == cellOffsets.size) {
                    cellOffsets = cellOffsets.copyOf(cellOffsets.size * 2)
                }
                cellOffsets[cellOffsetCount] = cellStart
                cellOffsetCount++
                val cellInfoCount = cellInfo.size
                if (cellCheckpointCount == cellCheckpoints.size) {
                    cellCheckpoints = cellCheckpoints.copyOf(cellCheckpoints.size * 2)
                }
                cellCheckpoints[cellCheckpointCount] = cellInfoCount
                cellCheckpointCount++
            }
            cursor.readCell(callback)
            // For example, a cell that starts at 10, with its content ending at 13 and the cursor
            // left at 14, stores 1 or (4 shl 2) = 17.
            val cellEnd = cursor.position
            // Low two bits: characters after the content; the rest: full cell length.
            cellInfo.add((cellEnd - cursor.contentEnd) or ((cellEnd - cellStart) shl 2))
            column++
            cell++
            if (cursor.atRowEnd) {
                rowLengths.add(column)
                row++
                column = 0
            }
        }
        checkCancelled.invoke()
        // The doubled checkpoint arrays are trimmed to their used counts.
        val index = CsvIndex(
            decoded,
            rowCount,
            rowStarts.copyOf(rowStartCount),
            rowCheckpoints.copyOf(rowCheckpointCount),
            rowLengths,
            cellOffsets.copyOf(cellOffsetCount),
            cellCheckpoints.copyOf(cellCheckpointCount),
            cellInfo,
        )
        return CsvParseResult(index, maxColumns, cellCount)
    }
}
