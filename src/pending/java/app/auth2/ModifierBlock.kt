package app.auth2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.input.pointer.PointerInputChange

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
     * Secondary constructor for the pointer-drag case, fixing the kind to 2.
     */
    constructor(
        scale: Float,
        fraction: Float,
        source: u1.e_2,
        target: MutableFloatState,
    ) : this(source, scale, fraction, target, 2)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val state = source as ScrollState
                val offset = target as MutableFloatState
                offset.floatValue = lc.a_2.K(value as Float + state.a.f() - (1f - fraction) * scale)
            }
            1 -> {
                val innerBrush = source as h1.L_2
                val outerBrush = target as h1.L_2
                val scope = value as ContentDrawScope
                androidx.compose.ui.graphics.drawscope.DrawScope.m(scope, innerBrush, androidx.compose.ui.geometry.Size.c(scope.a.j()) * scale / 2, 0L, fraction, null, 116)
                scope.drawContent()
                androidx.compose.ui.graphics.drawscope.DrawScope.m(scope, outerBrush, 0f, 0L, 0f, null, 126)
            }
            else -> {
                val velocityTracker = source as u1.e_2
                val offset = target as MutableFloatState
                val change = value as PointerInputChange
                // Horizontal movement since the previous pointer position.
                val delta = Float.fromBits((change.c shr 32).toInt()) - Float.fromBits((change.g shr 32).toInt())
                // Adds the scaled movement to the current offset, bounded to between 0 and
                // fraction.
                offset.h((delta * scale + offset.f()).coerceIn(0f, fraction))
                velocityTracker.a(change.uptimeMillis, change.c)
                // Consumes the change so other handlers do not act on it again.
                change.consume()
            }
        }
    }
}
