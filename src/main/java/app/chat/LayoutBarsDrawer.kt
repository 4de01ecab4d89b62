/*
 * Paints the table background from a measured grid held in a Compose state. Rows and columns are
 * lists of boundary offsets, each cell's rectangle runs from the boundary at its start to the one
 * after its span, and its fill is picked by the header flag first, then by row parity.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.chat.HtmlTable as TableLayout
import app.chat.TableGeometry as TableGridSnapshot

/** Fills every table cell and outlines it with a thin stroke, mirroring columns in RTL. */
class LayoutBarsDrawer(
    private val snapshotState: MutableState<TableGridSnapshot?>,
    private val layout: TableLayout,
    private val headerColor: Color,
    private val oddRowColor: Color,
    private val evenRowColor: Color,
    private val outlineColor: Color,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        val snapshot = snapshotState.value
        // Until a snapshot is set, nothing is drawn.
        if (snapshot != null) {
            val rows = snapshot.rows
            val columns = snapshot.columns
            with(drawScope) {
                val strokePx = 0.5.dp.toPx()
                for (cell in layout.cells) {
                    // In RTL the left edge comes from the cell's right boundary measured from the
                    // right side; with width 500, columns [0, 100, 250, 400], column 1 and span 2,
                    // left is 500 - 400 = 100 and the width is 400 - 100 = 300.
                    val left = if (layoutDirection == LayoutDirection.Rtl) {
                        size.width - columns[cell.column + cell.columnSpan]
                    } else {
                        columns[cell.column].toFloat()
                    }
                    val top = rows[cell.row].toFloat()
                    val topLeft = Offset(left, top)
                    val w = (columns[cell.columnSpan + cell.column] - columns[cell.column]).toFloat()
                    val h = (rows[cell.rowSpan + cell.row] - rows[cell.row]).toFloat()
                    val cellSize = Size(w, h)
                    val bg = when {
                        cell.header -> headerColor
                        // Header cells ignore parity; other rows alternate, with odd indexes
                        // taking oddRowColor.
                        cell.row % 2 == 1 -> oddRowColor
                        else -> evenRowColor
                    }
                    drawRect(bg, topLeft, cellSize)
                    // The outline is drawn after the fill so it stays visible on top of it.
                    drawRect(outlineColor, topLeft, cellSize, style = Stroke(width = strokePx))
                }
            }
        }
    }
}
