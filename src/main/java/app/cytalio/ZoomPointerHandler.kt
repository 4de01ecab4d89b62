/*
 * Sets up drag handling for zooming and panning, and installs nothing unless enabled is true and
 * pointerCount is at least 2. Each drag phase goes to its own lambda object. The start, end and
 * cancel handlers share two refs, bounds and lastPan, made fresh on each run of invoke, and they
 * also share the offset, size and anchor states.
 */
package app.cytalio

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ZoomPointerHandler(
  val enabled: Boolean,
  val pointerCount: Int,
  val scale: Float,
  val offsetState: MutableState<Offset>,
  val sizeState: MutableState<Size>,
  val anchorState: FloatState,
  val scope: CoroutineScope,
  val valueState: MutableState<Float>,
  val flingState: MutableState<Float>,
  val pressState: MutableState<Boolean>,
) : PointerInputEventHandler {
  override suspend fun PointerInputScope.invoke() {
    if (!enabled || pointerCount < 2) return
    // The zoom limit follows the screen density, but never drops below 1.
    val maxScale = (density * scale / 1.5f).coerceAtLeast(1f)
    val bounds = Ref.FloatRef()
    val lastPan = Ref.ObjectRef<Offset>()
    val panActive = ZoomPanPointerLambda(bounds, lastPan, offsetState, sizeState, 9)
    detectDragGestures(
      onDragStart = panActive,
      onDragEnd = ZoomTransformLambda(maxScale, lastPan, bounds, pointerCount, anchorState),
      onDragCancel =
        ZoomReleaseLambda(
          lastPan,
          bounds,
          anchorState,
          pointerCount,
          scope,
          valueState,
          sizeState,
          offsetState,
          flingState,
        ),
      onDrag = ZoomGestureLambda(pointerCount, sizeState, pressState, anchorState),
    )
  }
}
