/*
 * Places two children: the first at the top-left, the second to its right, shifted down toward the
 * row given by trailingSlot. The second is measured first so that the first's maximum width leaves
 * room for it plus gapPx.
 */
package app.chat

import androidx.compose.runtime.IntState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import kotlin.math.max

internal class AnchoredMeasurePolicy(private val gapPx: Int, private val offsetPx: Int, private val leadingSlot: IntState, private val trailingSlot: IntState) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val trailing = measurables[1].measure(constraints.copy(minWidth = 0, minHeight = 0))
        val maxTrailingStart = max(constraints.maxWidth - trailing.width - gapPx, 0)
        val leading = measurables[0].measure(constraints.copy(minWidth = 0, maxWidth = maxTrailingStart, minHeight = 0))
        // The trailing slot starts at the reported leading edge, or after the leading content if none is reported
        val leadingEdge = leadingSlot.intValue.takeIf { it > 0 } ?: leading.width
        // Clamps the offset so the trailing child stays inside maxWidth; e.g. maxWidth 300,
        // trailing width 40, gap 8 and leading width 100 give 108, within 0..260.
        val leadingOffset = (leadingEdge + gapPx).coerceIn(0, max(constraints.maxWidth - trailing.width, 0))
        // Centres the trailing child vertically on trailingSlot, raises it by offsetPx, and never
        // places it above the top.
        val trailingOffset = max(trailingSlot.intValue - trailing.height / 2 - offsetPx, 0)
        return layout(
            constraints.constrainWidth(max(leading.width, trailing.width + leadingOffset)),
            constraints.constrainHeight(max(leading.height, trailing.height + trailingOffset)),
            emptyMap(),
        ) {
            leading.place(0, 0)
            trailing.place(leadingOffset, trailingOffset)
        }
    }
}
