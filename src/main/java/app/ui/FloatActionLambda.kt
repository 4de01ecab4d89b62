/*
 * Turns one fixed float into a per-kind effect on the argument: an x offset, a negated scaled int,
 * a graphics-layer alpha, or a uniform scale.
 */
package app.ui

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class FloatActionLambda(@JvmField val value: Float, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? = when (kind) {
        // Packs the rounded x offset into the high 32 bits, y stays 0.
        0 -> { scope as Density; IntOffset(value.roundToInt(), 0) }
        // Scales the incoming int and negates it, truncating toward zero: 200 with a value of 0.5
        // gives -100.
        1 -> -((scope as Int) * value).toInt()
        2 -> -((scope as Int) * value).toInt()
        // Only kind 3 clamps the alpha into 0..1. Kinds 4 to 6 pass the value through as is.
        3 -> { (scope as GraphicsLayerScope).alpha = value.coerceIn(0f, 1f); Unit }
        4 -> { (scope as GraphicsLayerScope).alpha = value; Unit }
        5 -> { (scope as GraphicsLayerScope).alpha = value; Unit }
        6 -> { (scope as GraphicsLayerScope).alpha = value; Unit }
        else -> { (scope as GraphicsLayerScope).let { it.scaleX = value; it.scaleY = value }; Unit }
    }
}
