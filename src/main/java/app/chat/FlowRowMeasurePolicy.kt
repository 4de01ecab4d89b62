/*
 * Lays out table cells on a grid with fixed column widths and computed row heights. Column widths
 * in Dp become cumulative pixel boundaries. Each cell is measured at exactly the width of the
 * columns it spans. Rows grow to fit their tallest cells and are never shorter than 44dp. The
 * column and row boundaries are written to layoutState during measure, and then each cell is
 * placed at the origin of its column and row.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.max

internal class FlowRowMeasurePolicy(
    private val items: ArrayList<Dp>,
    private val flowTable: HtmlTable,
    private val layoutState: MutableState<TableGeometry?>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val boundaryStarts = listOf(0)
        // Cumulative column edges: widths of 100px and 50px give [0, 100, 150], so column c runs
        // from boundaryEnds[c] to boundaryEnds[c+1].
        val boundaryEnds = boundaryStarts + items.map { it.roundToPx() }.runningReduce { acc, width -> acc + width }
        val cellPlaceables = measurables.mapIndexed { index, measurable ->
            val cell = flowTable.cells[index]
            // A cell at column 0 with columnSpan 2 gets 150 - 0 = 150px in the example above.
            val cellWidth = boundaryEnds[cell.column + cell.columnSpan] - boundaryEnds[cell.column]
            measurable.measure(
                Constraints(
                    minWidth = cellWidth,
                    maxWidth = cellWidth,
                ),
            )
        }
        val cellHeights = cellPlaceables.map { it.height }
        val minimumRowHeight = 44.dp.roundToPx()
        // Measurables and table cells are matched by index, so both lists must be the same length.
        require(cellHeights.size == flowTable.cells.size)
        val rowHeights = IntArray(flowTable.rowCount) { minimumRowHeight }
        flowTable.cells.forEachIndexed { index, cell ->
            if (cell.rowSpan == 1) {
                rowHeights[cell.row] = max(rowHeights[cell.row], cellHeights[index])
            }
        }
        // Spread the height a spanning cell still lacks evenly over the rows it covers.
        flowTable.cells.forEachIndexed { index, cell ->
            val spannedHeight = (cell.row until cell.row + cell.rowSpan).sumOf { rowHeights[it] }
            val missingHeight = (cellHeights[index] - spannedHeight).coerceAtLeast(0)
            if (missingHeight > 0) {
                for (offset in 0 until cell.rowSpan) {
                    rowHeights[cell.row + offset] +=
                        missingHeight / cell.rowSpan + if (offset < missingHeight % cell.rowSpan) 1 else 0
                }
            }
        }
        val rowBoundaries = listOf(0) + rowHeights.asList().runningReduce { acc, height -> acc + height }
        val metrics = TableGeometry(ArrayList(boundaryEnds), ArrayList(rowBoundaries))
        layoutState.value = metrics
        return layout(
            width = boundaryEnds.last(),
            height = rowBoundaries.last(),
            placementBlock = {
                cellPlaceables.forEachIndexed { index, placeable ->
                    val cell = flowTable.cells[index]
                    placeable.place(
                        boundaryEnds[cell.column],
                        rowBoundaries[cell.row],
                    )
                }
            },
        )
    }
}
