/*
 * Copies one measured integer from a layout callback into a MutableIntState, with kind choosing
 * which integer. Kinds 5 and 6 store an IntSize width. Kind 3 stores the value itself as an Int.
 * Kind 4 computes an offset from LayoutCoordinates. Every other kind stores an IntSize height. A
 * value whose type does not match its kind throws ClassCastException.
 */
package app.auth2

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

class IntStateUpdater(
    private val state: MutableIntState,
    private val kind: Int,
) : Function1<Any, Unit> {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> state.intValue = (value as IntSize).height
            1 -> state.intValue = (value as IntSize).height
            2 -> state.intValue = (value as IntSize).height
            3 -> state.intValue = value as Int
            // Worked example: a root 2000 px high whose element sits at y = 400 stores 1000 - 400
            // = 600; an element below the centre gives a negative number.
            4 -> {
                val coordinates = value as LayoutCoordinates
                // Distance from the element's top to the vertical center of the root layout
                state.intValue = (coordinates.findRootCoordinates().size.height / 2f
                        - coordinates.positionInRoot().y).roundToInt()
            }
            5 -> state.intValue = (value as IntSize).width
            6 -> state.intValue = (value as IntSize).width
            7 -> state.intValue = (value as IntSize).height
            else -> state.intValue = (value as IntSize).height
        }
    }
}
