/*
 * Measure block that hands the incoming constraints unchanged to its single child and reports the
 * child's own size, leaving all positioning to PlaceContentAction.
 */
package app.ui3

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/** Measures the content at the incoming constraints and places it with [PlaceContentAction]. */
private class WorkspaceLayoutMeasure(
    private val reversed: Boolean,
    private val transitionProgress: () -> Float
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        // The layout takes the child's exact width and height with no alignment lines, so any
        // offset comes only from the place action.
        return scope.layout(
            placeable.width,
            placeable.height,
            emptyMap(),
            PlaceContentAction(reversed, transitionProgress, placeable, 0)
        )
    }
}
