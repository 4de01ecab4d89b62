package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

/**
 * The image viewer's double-tap handler, as [PointerGestureHandler]'s tap mode builds it (kind 1): a
 * double tap on a zoomed image returns it to its fitted size; on an unzoomed one it zooms in
 * [DOUBLE_TAP_ZOOM] times about the tapped point, within the same bounds as a pinch
 * ([ImageZoomTransform.computeZoomTransform] over the canvas size in [sizeState] and the image's
 * intrinsic size [anchor]).
 */
class GestureBlock(
    private val anchor: Long,
    private val zoomState: MutableState<ImageZoomTransform>,
    private val sizeState: MutableState<Size>,
    private val kind: Int,
) : (Offset) -> Unit {
    override fun invoke(position: Offset) {
        check(kind == 1) { "no gesture kind $kind" }
        val transform = zoomState.value
        zoomState.value = if (transform.scale > 1.0f) {
            ImageZoomTransform()
        } else {
            transform.computeZoomTransform(sizeState.value.packedValue, anchor, position.packedValue, Offset.Zero.packedValue, DOUBLE_TAP_ZOOM)
        }
    }

    private companion object {
        /** How far a double tap zooms in (a guess: no file shows the value). */
        const val DOUBLE_TAP_ZOOM = 2.0f
    }
}
