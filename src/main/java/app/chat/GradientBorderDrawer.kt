/*
 * Draws a radial-gradient glow. Its horizontal position, horizontal stretch and opacity are read
 * from three State values on each draw. The canvas is saved, scaled horizontally about the glow
 * centre, drawn on, then restored, so the scale does not affect later drawing.
 */
package app.chat

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class GradientBorderDrawer(
    private val startColor: Color,
    private val endColor: Color,
    private val radius: Float,
    private val scale: State<Float>,
    private val alpha: State<Float>,
    private val width: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // The scale state is a fraction of the width; for example, 0.5 on a 200 px area puts
            // the centre at x = 100.
            val positionFraction = scale.value
            val centerX = size.width * positionFraction
            val centerY = size.height / 2f
            drawContext.canvas.apply {
                save()
                translate(centerX, centerY)
                // The alpha state is the x scale factor, and the surrounding translates make it
                // stretch about the centre.
                scale(alpha.value, 1f)
                translate(-centerX, -centerY)
            }

            // The colour reaches endColor at 37.5% of the radius and fades to transparent by 67%.
            // The width state supplies the opacity.
            drawCircle(
                brush = Brush.radialGradient(
                    0.0f to startColor,
                    0.375f to endColor,
                    0.67f to endColor.copy(alpha = 0.0f),
                    1.0f to Color.Transparent,
                    center = Offset(centerX, centerY),
                    radius = radius
                ),
                center = Offset(centerX, centerY),
                radius = radius,
                alpha = width.value
            )
            drawContext.canvas.restore()
        }
    }
}
