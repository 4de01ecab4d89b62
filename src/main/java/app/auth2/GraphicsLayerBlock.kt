/*
 * When invoked, sets properties on a GraphicsLayerScope using progress and scale, with kind
 * choosing which properties change.
 */
package app.auth2

import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.math.max
import kotlin.math.min

/**
 * Graphics-layer block; [kind] selects which transformation is applied.
 */
class GraphicsLayerBlock(
    private val progress: Float,
    private val scale: Float,
    private val kind: Int,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        when (kind) {
            // Only moves vertically: scale 0.5 and progress 40 give translationY 20.
            0 -> graphicsLayer.translationY = ((1f) - scale) * progress
            // Kinds 1 and 2 run the same code. The layer fades in with progress while its offset
            // shrinks from scale at progress 0 to zero at progress 1.
            1 -> {
                graphicsLayer.alpha = progress
                graphicsLayer.translationY = ((1f) - progress) * scale
            }
            2 -> {
                graphicsLayer.alpha = progress
                graphicsLayer.translationY = ((1f) - progress) * scale
            }
            else -> {
                // Any other kind scales by progress. Alpha maps the clamped scale onto [0.5, 1],
                // so scale 0.4 gives alpha 0.7.
                graphicsLayer.scaleX = progress
                graphicsLayer.scaleY = progress
                // Non-finite values count as 0 before clamping into [0, 1].
                graphicsLayer.alpha =
                    (if (!scale.isInfinite() && !scale.isNaN()) min(1f, max(0f, scale)) else 0f) * 0.5f + 0.5f
            }
        }
    }
}
