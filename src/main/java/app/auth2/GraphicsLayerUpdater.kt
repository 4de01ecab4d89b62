/*
 * Sets a graphics layer's alpha and sets its translationY to (1 − startScale) × progress, so
 * startScale 0.8 and progress 10 give 2.
 */
package app.auth2

import androidx.compose.ui.graphics.GraphicsLayerScope

private data class GraphicsLayerUpdater(
    val progress: Float,
    val startScale: Float,
    val alpha: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.translationY = (1f - startScale) * progress
        scope.alpha = alpha
    }
}
