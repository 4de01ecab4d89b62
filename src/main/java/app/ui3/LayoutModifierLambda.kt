/*
 * Computes one of two layout callbacks, chosen by mode. Mode 0 turns a Density into a vertical
 * IntOffset: the first state's Dp distance in pixels times the second state's numeric fraction.
 * Any other mode sets the first state's value as both scales and the second state's value as alpha
 * on a GraphicsLayerScope. The states are read on each call, so every call sees their current
 * values.
 */
package app.ui3

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class LayoutModifierLambda(val primaryState: State<*>, val secondaryState: State<*>, val mode: Int) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? {
        when (this.mode) {
            0 -> {
                val density = p1 as Density
                // For example, 40.dp at density 2 gives 80 px, and a fraction of 0.25 yields
                // IntOffset(0, 20) after roundToInt.
                val distancePx = with(density) { (primaryState.value as Dp).toPx() }
                // Vertical offset scaled by the progress held in the second state
                return IntOffset(0, ((secondaryState.value as Number).toFloat() * distancePx).roundToInt())
            }
            else -> {
                // Every mode other than 0 lands here, so the argument must be a GraphicsLayerScope
                // or the cast throws.
                val scope = p1 as GraphicsLayerScope
                val scale = this.primaryState
                scope.scaleX = (scale.value as Number).toFloat()
                scope.scaleY = (scale.value as Number).toFloat()
                scope.alpha = (secondaryState.value as Number).toFloat()
                return Unit
            }
        }
    }
}
