/*
 * Bundles three callbacks behind one Function1, and kind decides how source, target, scale and
 * fraction are cast and used. Kind 0 sets an offset from a scroll position. Kind 1 draws circles
 * beneath and above content. Any other kind turns horizontal drag into a clamped offset. Arguments
 * that don't match the chosen kind fail their casts with ClassCastException.
 */
package app.auth2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.graphics.Brush
import kotlin.math.roundToInt

/**
 * Block shared by several call sites; [kind] selects which one runs.
 */
class ModifierBlock(
    private val source: Any,
    private val scale: Float,
    private val fraction: Float,
    private val target: Any,
    private val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * Fixes kind to 2, which runs the drag branch.
     */
    constructor(
        scale: Float,
        fraction: Float,
        source: VelocityTracker,
        target: MutableFloatState,
    ) : this(source, scale, fraction, target, 2)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val state = source as ScrollState
                val offset = target as MutableFloatState
                // With value 10, scroll 100, fraction 0.25 and scale 40, this gives 10 + 100 - 30
                // = 80, rounded to a whole pixel.
                offset.floatValue = (value as Float + state.value - (1f - fraction) * scale).roundToInt().toFloat()
            }
            1 -> {
                val innerBrush = source as Brush
                val outerBrush = target as Brush
                val scope = value as ContentDrawScope
                // Inner circle radius is half the width times scale, drawn at alpha fraction
                // before the content so it sits underneath. The outer circle uses default radius
                // and is drawn on top.
                scope.drawCircle(innerBrush, scope.size.width * scale / 2, alpha = fraction)
                scope.drawContent()
                scope.drawCircle(outerBrush)
            }
            else -> {
                val velocityTracker = source as VelocityTracker
                val offset = target as MutableFloatState
                val change = value as PointerInputChange
                // Horizontal movement since the previous pointer position.
                val delta = change.position.x - change.previousPosition.x
                // The scaled delta is added and the result held within [0, fraction]. For example,
                // delta 30, scale 0.5, offset 90 and fraction 100 give 105, clamped to 100.
                offset.floatValue = (delta * scale + offset.floatValue).coerceIn(0f, fraction)
                velocityTracker.addPosition(change.uptimeMillis, change.position)
                // Marks the change handled so other pointer handlers see it as consumed.
                change.consume()
            }
        }
    }
}
