@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")

package app.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.toSize

/** The image viewer's image: the painter fitted to its place, zoomed and panned by touch. */
object AppUtils {
    /**
     * Draws [painter] fitted into [modifier]'s bounds; pinching zooms it (1 to 5 times, about the fingers) and one
     * finger pans it while zoomed, through [zoomGestureCoroutine]; a double tap zooms in or back out ([GestureBlock]),
     * both through [PointerGestureHandler] (mode 0 the taps, mode 1 the pinch). [onStateChange] is told whether the image is
     * zoomed in, each time that changes ([model] is the image shown; a new one starts unzoomed).
     */
    @Composable
    fun renderAsyncImage(
        painter: Painter,
        contentDescription: String?,
        model: Any?,
        modifier: Modifier,
        onStateChange: (Boolean) -> Unit,
    ) {
        val zoomState = remember(model) { mutableStateOf(ImageZoomTransform()) }
        val sizeState = remember { mutableStateOf(Size.Zero) }
        val zoomed = zoomState.value.scale > 1.0f
        LaunchedEffect(zoomed) { onStateChange(zoomed) }
        val transform = zoomState.value
        // The image's own size bounds the pan; it is known once the painter has loaded.
        val anchor = painter.intrinsicSize.packedValue
        // Kept across recompositions: a new handler would restart its gesture (pointerInput compares handlers), and
        // every pinch step recomposes this image.
        val tapHandler = remember(anchor, zoomState) { PointerGestureHandler(anchor, zoomState, sizeState, 0) }
        val pinchHandler = remember(anchor, zoomState) { PointerGestureHandler(anchor, zoomState, sizeState, 1) }
        Image(
            painter = painter,
            contentDescription = contentDescription,
            contentScale = ContentScale.Fit,
            modifier = modifier
                .onSizeChanged { sizeState.value = it.toSize() }
                .pointerInput(model, anchor, tapHandler)
                .pointerInput(model, anchor, pinchHandler)
                .graphicsLayer {
                    val offset = Offset(Float.fromBits((transform.offset ushr 32).toInt()), Float.fromBits(transform.offset.toInt()))
                    scaleX = transform.scale
                    scaleY = transform.scale
                    translationX = offset.x
                    translationY = offset.y
                },
        )
    }
}
