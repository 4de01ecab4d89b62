/*
 * Builds two radial gradient brushes sized to the drawing area and hands them, with scale and
 * alpha, to ShimmerLayerDraw for drawing behind the content.
 */
package app.cytalio

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

internal class ShimmerBrushDrawer(
    private val startColor: Color,
    private val endColor: Color,
    private val scale: Float,
    private val midColor: Color,
    private val alpha: Float,
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(scope: CacheDrawScope): DrawResult {
        // The center moves with scale: scale 0 puts it at the middle (0.5w, 0.5h), and scale 1 at
        // (0.6w, 0.74h). The radius is 0.7 times the shorter side times scale.
        val base = Brush.radialGradient(
            listOf(startColor, endColor),
            Offset(
                (0.1f * scale + 0.5f) * scope.size.width,
                (0.24f * scale + 0.5f) * scope.size.height,
            ),
            scope.size.minDimension * scale * 0.7f,
        )
        // Fading to midColor at zero alpha keeps the overlay's hue instead of fading toward
        // another color.
        val transparent = midColor.copy(alpha = 0.0f)
        val overlay = Brush.radialGradient(
            listOf(midColor, transparent),
            Offset(scope.size.width * 0.29f, scope.size.height * 0.18f),
            scope.size.minDimension * 0.29f,
        )
        return scope.onDrawBehind(ShimmerLayerDraw(base, scale, alpha, overlay, 1))
    }
}
