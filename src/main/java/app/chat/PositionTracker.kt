package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Stores the measured height of the tracked layout. Mode 0 always writes it;
 * any other mode writes only positive heights that differ from the stored one.
 */
private class PositionTracker(
    private val density: Density,
    private val state: MutableState<Dp>,
    private val mode: Int,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        when (mode) {
            // Mode 0 writes even zero or unchanged heights, so the state can be reset to 0.dp.
            0 -> state.value = with(density) { coordinates.size.height.toDp() }
            else -> {
                val height = with(density) { coordinates.size.height.toDp() }
                // Skipping equal values avoids writes that would trigger recomposition, and
                // skipping zero keeps the last real height while the layout collapses.
                if (height > 0.dp && height != state.value) state.value = height
            }
        }
    }
}
