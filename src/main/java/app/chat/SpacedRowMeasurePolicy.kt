/*
 * Lays children in a row with fixed widths from the width list, each at least 1 px, placed side by
 * side with no gaps. The row height is that of the tallest child but never less than the spacing.
 */
package app.chat

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

private class SpacedRowMeasurePolicy(private val spacing: Dp, private val dividerCount: Int, private val widths: List<Dp>) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val dividerWidths = IntArray(dividerCount) { i -> widths[i].roundToPx().coerceAtLeast(1) }
        val children = measurables.mapIndexed { i, m -> m.measure(Constraints(minWidth = dividerWidths[i], maxWidth = dividerWidths[i], minHeight = 0, maxHeight = Constraints.Infinity)) }
        val spacingPx = spacing.roundToPx()
        // Example: spacing 8 px and children 5 and 12 px tall give height 12; with no children the
        // height is 8.
        val totalHeight = maxOf(spacingPx, children.maxOfOrNull { it.height } ?: 0)
        val totalWidth = dividerWidths.sum()
        return layout(width = totalWidth, height = totalHeight) {
            var x = 0
            children.forEachIndexed { i, child -> child.place(x, 0); x += dividerWidths[i] }
        }
    }
}
