/*
 * Drives pinch-zoom and pan from raw pointer events. After a first down, it loops over each event
 * until no pointer remains pressed. While two or more fingers are down, or the transform is
 * already zoomed past 1.0, it folds centroid movement and span ratio into the shared zoom state
 * and consumes moved pointers. A one-finger drag at scale 1.0 is left unconsumed.
 */
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")

package app.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChange

suspend fun zoomGestureCoroutine(
    anchor: Long,
    zoomState: MutableState<ImageZoomTransform>,
    sizeState: MutableState<Size>,
    gestureScope: AwaitPointerEventScope,
) {
    // requireUnconsumed = false starts the gesture even when another handler already consumed the
    // down.
    gestureScope.awaitFirstDown(requireUnconsumed = false)
    do {
        val event = gestureScope.awaitPointerEvent(PointerEventPass.Main)
        val pointers = event.changes
        val pressedCount = pointers.count { it.pressed }
        val zoomStateValue = zoomState
        if (pressedCount > 1 || zoomStateValue.value.scale > 1.0f) {
            val transform = zoomStateValue.value
            val size = sizeState.value
            val firstPos = event.calculateCentroid(useCurrent = false)
            val currentPos = event.calculateCentroid(useCurrent = true)
            // calculateCentroid returns Offset.Unspecified when no pointer counts, so pan falls
            // back to zero.
            val centroidDelta = if (currentPos == Offset.Unspecified) {
                Offset.Zero
            } else {
                currentPos - event.calculateCentroid(useCurrent = false)
            }
            val zoomChange = if (pressedCount > 1) {
                val currentSpan = event.calculateCentroidSize(useCurrent = true)
                val firstSpan = event.calculateCentroidSize(useCurrent = false)
                // Span is the average distance of the pointers from the centroid. For example, 100
                // px growing to 150 px gives a zoom change of 1.5. A zero span on either side
                // keeps 1.0 and avoids dividing by zero.
                if (currentSpan == 0.0f || firstSpan == 0.0f) {
                    1.0f
                } else {
                    currentSpan / firstSpan
                }
            } else {
                1.0f
            }
            zoomStateValue.value = transform.computeZoomTransform(size.packedValue, anchor, firstPos.packedValue, centroidDelta.packedValue, zoomChange)
            // Consuming the moved changes marks them for other handlers that check consumption.
            for (change in pointers) {
                if (change.positionChange() != Offset.Zero) {
                    change.consume()
                }
            }
        }
    } while (pointers.any { it.pressed })
}
