package app.layout

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * The measure block the QbotItemListContent remembers per leading item,
 * written (no file holds it): the group is measured within the list's constraints and placed at its origin; [key]
 * (the leading item) and [kind] are kept.
 */
class ItemMeasureBlock(val kind: Int, val key: Any?) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        return scope.layout(placeable.width, placeable.height) { placeable.place(0, 0) }
    }
}
