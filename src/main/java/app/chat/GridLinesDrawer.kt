/*
 * Renders a grid as a Compose draw lambda, converting a 0.5 dp stroke to pixels on each call and
 * using it for both borders and every column line.
 */
package app.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/** Draws the top and bottom border plus one vertical line per column, shifted left by [offset]. */
class GridLinesDrawer(
    private val color: Color,
    private val columnCount: Int,
    private val gridStyle: GridStyle,
    private val offset: Float,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val gridPx = 0.5.dp.toPx()
            drawLine(color, Offset(0f, 0f), Offset(size.width, 0f), strokeWidth = gridPx)
            drawLine(color, Offset(0f, size.height), Offset(size.width, size.height), strokeWidth = gridPx)
            // Runs columnCount + 1 times so both outer edges get a line; with 3 columns, unit 40
            // and offset 10, x is -10, 30, 70 and 110.
            for (i in 0 until columnCount + 1) {
                val x = i * gridStyle.unit - offset
                drawLine(color, Offset(x, 0f), Offset(x, size.height), strokeWidth = gridPx)
            }
        }
    }
}
