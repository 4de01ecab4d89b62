package app.chat

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/**
 * Measures every child at the fixed item width of [stateHolder] and sizes the
 * layout to the tallest child.
 */
internal class ColumnMeasurePolicy(
    private val stateHolder: ColumnLayoutState,
    private val gap: Float,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Every child gets exactly the item width and an unbounded height.
        val placeables = measurables.map { measurable ->
            measurable.measure(Constraints.fixedWidth(stateHolder.itemWidth.roundToInt()))
        }

        // An empty child list gives height 0.
        val maxHeight = placeables.maxOfOrNull { placeable -> placeable.height } ?: 0

        // The width is the incoming max width, whatever the children total. If that max is
        // unbounded, layout cannot take it.
        return layout(
            constraints.maxWidth,
            maxHeight,
            emptyMap(),
            ColumnLayoutResult(gap, 0, placeables, stateHolder),
        )
    }
}
