package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter

/** The image viewer's painter for a model that is not a decoded bitmap (a URL, a file, an SVG), loaded by coil. */
object SvgImage {
    /** Loads [model] through the app's image loader; [onState] is told each loading state (loading, success, error). */
    @Composable
    fun rememberPainter(model: Any?, onState: ((AsyncImagePainter.State) -> Any?)?): Painter =
        rememberAsyncImagePainter(model = model, onState = onState?.let { report -> { state -> report(state) } })
}
