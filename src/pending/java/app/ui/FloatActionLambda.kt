package app.ui

import app.functions.ValueCallback2
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.math.FloatMath
import app.math.RangeUtil
import app.ui.unit.DensityScope
import androidx.compose.ui.unit.IntOffset

class FloatActionLambda(@JvmField val value: Float, @JvmField val kind: Int) : ValueCallback2 {
    override fun invoke(scope: Any?): Any? = when (kind) {
        // Packs the rounded x offset into the high 32 bits, y stays 0.
        0 -> { scope as DensityScope; IntOffset((FloatMath.roundToInt(value).toLong() shl 32) or (0L and 0xffffffffL)) }
        // Kinds 1 and 2 scale the incoming Int by value, truncate toward zero and negate, so 100
        // with 0.25 gives -25.
        1 -> -((scope as Int) * value).toInt()
        2 -> -((scope as Int) * value).toInt()
        // Only this alpha branch clamps to 0..1; kinds 4 to 6 pass value through unchanged.
        3 -> { (scope as GraphicsLayerScope).setAlpha(RangeUtil.clamp(value, 0f, 1f)); Unit }
        4 -> { (scope as GraphicsLayerScope).setAlpha(value); Unit }
        5 -> { (scope as GraphicsLayerScope).setAlpha(value); Unit }
        6 -> { (scope as GraphicsLayerScope).setAlpha(value); Unit }
        else -> { (scope as GraphicsLayerScope).let { it.setScaleX(value); it.setScaleY(value) }; Unit }
    }
}
