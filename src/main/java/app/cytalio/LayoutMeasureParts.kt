// What LayoutMeasureablePolicy (LayoutMeasurePolicy.kt) measures with; no file holds these,
// written from its calls: the expand state's progress, the placement block it lays its child out with.
package app.cytalio

import androidx.compose.runtime.FloatState
import androidx.compose.ui.layout.Placeable

/** An expanding panel's progress, 0 (collapsed) to 1 (expanded), read from [progressState]. */
class ExpandState(private val progressState: FloatState) {
    fun progress(): Float = progressState.floatValue
}

/**
 * Places [placeable] at the left edge: kind 1 [offset] pixels down (below the panel's top gap), kind 0 at the top
 * (the collapsing panel clips what does not fit; [offset] is its full height).
 */
class OffsetPlacement(
    private val offset: Int,
    private val kind: Int,
    private val placeable: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            when (kind) {
                1 -> placeable.place(0, offset)
                else -> placeable.place(0, 0)
            }
        }
    }
}
