/*
 * Positions and shrinks a Compose graphics layer from the fixed scale, pivot, progress and phase
 * values.
 */
package app.cytalio

import androidx.compose.ui.graphics.GraphicsLayerScope


class GraphicsLayerBlock2(
    private val baseScale: Float,
    private val pivotFactor: Float,
    private val progress: Float,
    private val phase: Float
) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        val scope = receiver as GraphicsLayerScope
        scope.translationX = scope.density * baseScale * pivotFactor
        // The vertical offset grows with the square of progress. Progress 0.5 gives 9 times
        // density.
        scope.translationY = scope.density * (36f * progress * progress)
        // A phase of 1 gives 0.81, and a phase of 2 or more stops at the 0.62 floor.
        scope.scaleX = (1f - phase * 0.19f).coerceAtLeast(0.62f)
        scope.scaleY = scope.scaleX
    }
}
