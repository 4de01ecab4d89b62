package app.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.ui.appColors

/**
 * Written from app.ui3.TaskDetailOverlay's calls (guesses): the qbot sheet's colours over
 * the app's palette (a raised surface for the compact sheet, the plain surface else).
 */
object QbotTheme {
    class Colors(val raisedSurface: Color, val surface: Color)

    @Composable
    fun colors(): Colors = appColors().let { Colors(it.backgroundElevated, it.surface) }

    @Composable
    fun baseColors(): Colors = colors()
}

/** The scrim's layer: its alpha follows [alpha]. */
class ScrimLayerBlock(private val alpha: State<Float>, @Suppress("UNUSED_PARAMETER") kind: Int) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = alpha.value
    }
}

/** The sheet surface's layer: it casts a shadow over the scrim while the scrim shows. */
class SurfaceLayerBlock(private val scrimVisible: MutableState<Boolean>, @Suppress("UNUSED_PARAMETER") kind: Int) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.shadowElevation = if (scrimVisible.value) with(scope) { 8f * density } else 0f
    }
}
