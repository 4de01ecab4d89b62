/*
 * Sets an initial height in dp once, from a measured IntSize for kind 0 or from LayoutCoordinates
 * for any other kind. Nothing is set while disabled or hidden, and a non-null state is never
 * overwritten, so only the first qualifying measurement counts.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

class InitialOffsetSetter(
    val disabled: Boolean,
    val hidden: Boolean,
    val density: Density,
    val minValue: Float,
    val maxValue: Float,
    val state: MutableState<Dp?>,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val size = arg as IntSize
                if (!disabled && !hidden) {
                    if (state.value == null) {
                        // The pixel height is converted to dp and then clamped. At density 3, a
                        // height of 900 px becomes 300 dp, and with a range of 100 to 250 it ends
                        // up as 250 dp.
                        val value = with(density) { size.height.toDp() }.coerceIn(Dp(minValue), Dp(maxValue))
                        state.value = value
                    }
                }
            }
            else -> {
                arg as LayoutCoordinates
                if (!disabled && !hidden) {
                    if (state.value == null) {
                        val value = with(density) { arg.size.height.toDp() }.coerceIn(Dp(minValue), Dp(maxValue))
                        state.value = value
                    }
                }
            }
        }
    }
}
