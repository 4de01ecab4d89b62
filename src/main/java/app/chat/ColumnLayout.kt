package app.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.Placeable

/** The item width that ColumnMeasurePolicy measures every child at, in px; set by the layout's owner. */
internal class ColumnLayoutState(itemWidth: Float = 0f) {
    var itemWidth by mutableFloatStateOf(itemWidth)
}

/**
 * Places ColumnMeasurePolicy's children side by side from [startX], each [ColumnLayoutState.itemWidth] wide with
 * [gap] px between them, at the top.
 */
internal class ColumnLayoutResult(
    private val gap: Float,
    private val startX: Int,
    private val placeables: List<Placeable>,
    private val state: ColumnLayoutState,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            placeables.forEachIndexed { index, placeable ->
                placeable.placeRelative(startX + Math.round(index * (state.itemWidth + gap)), 0)
            }
        }
    }
}
