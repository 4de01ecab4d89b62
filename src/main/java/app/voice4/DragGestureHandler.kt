/*
 * Converts a pointer drag into offsets measured from a stored anchor. A drag only starts once the
 * movement exceeds a pixel threshold; after that, every event updates the offsets. Each change is
 * consumed, and nothing else happens until both layout coordinates and an anchor exist.
 */
package app.voice4

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import kotlin.jvm.internal.Ref
import kotlin.math.hypot

class DragGestureHandler internal constructor(
    private val anchor: Ref.ObjectRef<Offset?>,
    private val density: Density,
    private val threshold: Float,
    private val coordinates: MutableState<LayoutCoordinates?>,
    private val dragging: MutableState<Boolean>,
    private val dragX: MutableFloatState,
    private val dragY: MutableFloatState,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(
        change: PointerInputChange,
        dragAmount: Offset,
    ) {
        // The change is consumed before the early returns, so even ignored events stop here.
        change.consume()
        val layoutCoordinates = coordinates.value ?: return
        val start = anchor.element ?: return
        // The pointer position is converted to window space so it can be measured against the
        // anchor.
        val localPosition = layoutCoordinates.localToWindow(change.position)
        var startX = start.x
        var startY = start.y
        val x = localPosition.x
        val y = localPosition.y
        var scale = density.density
        // A density that is zero, negative or non-finite is replaced by 1, which avoids dividing
        // by it.
        if (scale.isInfinite() || scale.isNaN() || !(scale > 0.0f)) {
            scale = 1.0f
        }
        if (startX.isInfinite() || startX.isNaN()) {
            startX = 0.0f
        }
        if (startY.isInfinite() || startY.isNaN()) {
            startY = 0.0f
        }
        // A non-finite coordinate counts as no movement on that axis.
        val currentX = if (x.isInfinite() || x.isNaN()) startX else x
        val currentY = if (y.isInfinite() || y.isNaN()) startY else y
        // Offsets are stored in dp; the threshold is compared in pixels.
        val f6 = (currentX - startX) / scale
        val f2 = (currentY - startY) / scale
        val y2 = density.density * f6
        val y3 = density.density * f2
        // Once dragging is set, later events update the offsets even when they fall below the
        // threshold.
        if (dragging.value || !(hypot(y2, y3) < threshold)) {
            dragging.value = true
            dragX.floatValue = f6
            dragY.floatValue = f2
        }
    }
}
