/*
 * Draws an icon into a DrawScope by scaling the canvas by width / 24, so paths written in 24-unit
 * grid coordinates fill the width, and then stroking every path. It also draws two stroked circles
 * whose alpha and vertical position come from four animatables. These values are read on each
 * invoke, so every redraw shows the current animation frames.
 */
package app.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Draws icon paths laid out on a 24-unit grid, scaled to the canvas, plus two animated dots.
 */
private class ArtifactCanvas(
    private val points: List<Path>,
    private val color: Color,
    private val xAnimation: Animatable<Float, AnimationVector1D>,
    private val yAnimation: Animatable<Float, AnimationVector1D>,
    private val stroke: DrawStyle,
    private val xAnimationTwo: Animatable<Float, AnimationVector1D>,
    private val yAnimationTwo: Animatable<Float, AnimationVector1D>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // Only the width sets the factor, so vertical coordinates also scale by width / 24; for
        // example, a 48px-wide canvas gives 2, and grid point (12, 12) lands at (24, 24).
        val sc = drawScope.size.width / 24f
        // Scaling around Offset.Zero keeps the grid origin at the top-left corner. Circle centers
        // and radii are in grid units too: with yAnimation at 1 and a scale of 2, the first dot's
        // center (16, 10) lands at (32, 20) px.
        drawScope.withTransform(
            transformBlock = { scale(sc, Offset.Zero) },
            drawBlock = {
                points.forEach { p ->
                    drawPath(p, color, style = stroke)
                }
                // The first animation drives the dot's alpha, the second its vertical offset.
                drawCircle(
                    color = color.copy(alpha = (xAnimation.value as Number).toFloat()),
                    radius = 2.9f,
                    center = Offset(16f, (yAnimation.value as Number).toFloat() + 9f),
                    style = stroke
                )
                drawCircle(
                    color = color.copy(alpha = (xAnimationTwo.value as Number).toFloat()),
                    radius = 3f,
                    center = Offset(6f, (yAnimationTwo.value as Number).toFloat() + 5f),
                    style = stroke
                )
            })
    }
}
