package app.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/**
 * A route host of three slots, measured one under the other with [spacingDp] between them, in the order given
 * ([top], [middle], [bottom]); each slot gets the full width, the height left over by the ones above.
 */
class ThreeSlotRouteHost(
    private val top: @Composable () -> Unit,
    private val middle: @Composable () -> Unit,
    private val bottom: @Composable () -> Unit,
    private val spacingDp: Int,
) : (SubcomposeMeasureScope, Constraints) -> MeasureResult {
    override fun invoke(scope: SubcomposeMeasureScope, constraints: Constraints): MeasureResult = with(scope) {
        val spacing = spacingDp.dp.roundToPx()
        val loose = constraints.copy(minHeight = 0)
        var used = 0
        val placeables = listOf(top, middle, bottom).mapIndexed { index, slot ->
            val maxHeight = if (loose.hasBoundedHeight) (loose.maxHeight - used).coerceAtLeast(0) else Constraints.Infinity
            subcompose(index, slot).map { it.measure(loose.copy(maxHeight = maxHeight)) }.also { measured ->
                val height = measured.maxOfOrNull { it.height } ?: 0
                if (height > 0) used += height + spacing
            }
        }
        val width = placeables.flatten().maxOfOrNull { it.width }?.coerceIn(constraints.minWidth, constraints.maxWidth) ?: constraints.minWidth
        val height = (used - spacing).coerceAtLeast(0).let { if (constraints.hasBoundedHeight) it.coerceIn(constraints.minHeight, constraints.maxHeight) else it.coerceAtLeast(constraints.minHeight) }
        layout(width, height) {
            var y = 0
            placeables.forEach { slot ->
                val slotHeight = slot.maxOfOrNull { it.height } ?: 0
                slot.forEach { it.place(0, y) }
                if (slotHeight > 0) y += slotHeight + spacing
            }
        }
    }
}
