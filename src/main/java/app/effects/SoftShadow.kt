package app.effects

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a blurred shadow of [shape] behind the content: grown by [spreadRadius] on every side, moved down by
 * [offsetY] and blurred by [blurRadius]. With the default rectangle, a [cornerRadius] rounds the shadow's corners.
 */
fun Modifier.softShadow(
    shape: Shape = RectangleShape,
    color: Color = Color.Black.copy(alpha = 0.1f),
    blurRadius: Dp = 8.dp,
    spreadRadius: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    cornerRadius: Dp = 0.dp,
): Modifier = drawBehind {
    val spread = spreadRadius.toPx()
    val shadowSize = Size(size.width + 2 * spread, size.height + 2 * spread)
    if (shadowSize.width <= 0f || shadowSize.height <= 0f) return@drawBehind
    val outlineShape = if (shape == RectangleShape && cornerRadius > 0.dp) RoundedCornerShape(cornerRadius) else shape
    val outline = outlineShape.createOutline(shadowSize, layoutDirection, this)
    val paint = Paint()
    val frameworkPaint = paint.asFrameworkPaint()
    frameworkPaint.isAntiAlias = true
    frameworkPaint.color = Color.Transparent.toArgb()
    frameworkPaint.setShadowLayer(blurRadius.toPx().coerceAtLeast(0.01f), 0f, offsetY.toPx(), color.toArgb())
    translate(-spread, -spread) {
        drawIntoCanvas { canvas -> canvas.drawOutline(outline, paint) }
    }
}

/**
 * The shadow as the composer's draft cards call it: the spread and the downward offset before the
 * blur (a guess at the order of its two unnamed sizes).
 */
fun Modifier.softShadow(shape: Shape, color: Color, spreadRadius: Dp, offsetY: Dp, blurRadius: Dp): Modifier =
    softShadow(shape, color, blurRadius = blurRadius, spreadRadius = spreadRadius, offsetY = offsetY, cornerRadius = 0.dp)
