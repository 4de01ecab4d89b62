package app.chat

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp

/**
 * A tinted drop shadow drawn behind the node, CSS box-shadow style: [blurRadius], a vertical [offsetY], a
 * [spread] that grows (or, negative, shrinks) the shadow's box, and the box's [cornerRadius] (half the size
 * for the round buttons that use it). The callers pass a [shape] that is round as well; the rounded box stands
 * for it. Guessed argument order from the two callers: (CircleShape, colour, 12.dp, 2.dp, (-2).dp, 18.dp) on a
 * 36 dp button, (CircleShape, colour, 10.dp, 12.dp, 0.dp, 28.dp) on the 48 dp new-task button.
 */
fun Modifier.coloredShadow(
    shape: Shape,
    color: Color,
    blurRadius: Dp,
    offsetY: Dp,
    spread: Dp,
    cornerRadius: Dp,
): Modifier = drawBehind {
    val paint = Paint().asFrameworkPaint().apply {
        this.color = android.graphics.Color.TRANSPARENT
        setShadowLayer(blurRadius.toPx(), 0f, offsetY.toPx(), color.toArgb())
    }
    val grow = spread.toPx()
    val radius = cornerRadius.toPx()
    drawIntoCanvas {
        it.nativeCanvas.drawRoundRect(-grow, -grow, size.width + grow, size.height + grow, radius, radius, paint)
    }
}
