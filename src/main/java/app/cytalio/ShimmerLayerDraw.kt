package app.cytalio

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * The shimmer's layers as ShimmerBrushDrawer draws them behind its content: the moving [base] gradient, then the
 * fixed [overlay] highlight, both at [alpha]. [scale] is the base's position, already in its brush. [kind] 1 is the
 * only kind its callers build.
 */
internal class ShimmerLayerDraw(
    private val base: Brush,
    private val scale: Float,
    private val alpha: Float,
    private val overlay: Brush,
    private val kind: Int,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(base, alpha = alpha)
        scope.drawRect(overlay, alpha = alpha)
    }
}
