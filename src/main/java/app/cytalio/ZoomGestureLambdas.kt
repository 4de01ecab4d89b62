// The four drag callbacks ZoomPointerHandler hands detectDragGestures (start, end, cancel, drag).
// No file holds them; written from the handler's call (their names and the states it passes each). What each one
// moves is a guess from those names (README).
package app.cytalio

import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** Drag start: the pan begins from the content's current offset, bounded by half its larger side. */
class ZoomPanPointerLambda(
    private val bounds: Ref.FloatRef,
    private val lastPan: Ref.ObjectRef<Offset>,
    private val offsetState: MutableState<Offset>,
    private val sizeState: MutableState<Size>,
    private val kind: Int,
) : (Offset) -> Unit {
    override fun invoke(start: Offset) {
        lastPan.element = offsetState.value
        val size = sizeState.value
        bounds.element = if (size.isEmpty()) 0f else maxOf(size.width, size.height) / 2f
    }
}

/** Drag: each move is consumed and the content counts as pressed while it runs. */
class ZoomGestureLambda(
    private val pointerCount: Int,
    private val sizeState: MutableState<Size>,
    private val pressState: MutableState<Boolean>,
    private val anchorState: FloatState,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        if (sizeState.value.isEmpty()) return
        change.consume()
        pressState.value = true
    }
}

/** Drag end: the pan is over, so its start and bound are dropped. */
class ZoomTransformLambda(
    private val maxScale: Float,
    private val lastPan: Ref.ObjectRef<Offset>,
    private val bounds: Ref.FloatRef,
    private val pointerCount: Int,
    private val anchorState: FloatState,
) : () -> Unit {
    override fun invoke() {
        lastPan.element = Offset.Zero
        bounds.element = 0f
    }
}

/** Drag cancelled: the content goes back to its resting scale and offset. */
class ZoomReleaseLambda(
    private val lastPan: Ref.ObjectRef<Offset>,
    private val bounds: Ref.FloatRef,
    private val anchorState: FloatState,
    private val pointerCount: Int,
    private val scope: CoroutineScope,
    private val valueState: MutableState<Float>,
    private val sizeState: MutableState<Size>,
    private val offsetState: MutableState<Offset>,
    private val flingState: MutableState<Float>,
) : () -> Unit {
    override fun invoke() {
        lastPan.element = Offset.Zero
        bounds.element = 0f
        valueState.value = 1f
        flingState.value = 0f
        offsetState.value = Offset.Zero
    }
}
