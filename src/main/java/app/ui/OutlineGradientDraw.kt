package app.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * The draw-behind block of the round outline (app.download.DispatchLambda kind 10): a circle of [radius] filled with
 * [fill], and a ring of [width] in [edge] just inside it (a guess from the two brushes, the radius and the stroke).
 */
class OutlineGradientDraw(
    private val fill: Brush,
    private val edge: Brush,
    private val radius: Float,
    private val width: Float,
    private val stroke: Stroke,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawCircle(fill, radius)
        scope.drawCircle(edge, radius - width / 2, style = stroke)
    }
}
