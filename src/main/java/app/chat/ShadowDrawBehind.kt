/*
 * Draws a blurred, rounded drop shadow behind content. Dp inputs are converted to pixels with the
 * draw scope's density, and the corner radius comes from the lambda when one is given, otherwise
 * from the fallback. One path is filled with an anti-aliased paint carrying a normal blur mask.
 */
package app.chat

import android.graphics.BlurMaskFilter
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp

class ShadowDrawBehind(
    private val blurRadius: Dp,
    private val spread: Dp,
    private val offsetY: Dp,
    private val cornerRadius: (() -> Dp)?,
    private val fallbackCornerRadius: Dp,
    private val color: Color
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val blurPx = with(drawScope) { blurRadius.toPx() }
        val spreadPx = with(drawScope) { spread.toPx() }
        val offsetYPx = with(drawScope) { offsetY.toPx() }
        val cornerRadiusPx = with(drawScope) { (cornerRadius?.invoke() ?: fallbackCornerRadius).toPx() }
        val canvas = drawScope.drawContext.canvas
        val paint = Paint()
        paint.color = color
        val nativePaint = paint.asFrameworkPaint()
        nativePaint.isAntiAlias = true
        // The normal blur style softens the shape's edge both inward and outward by the blur
        // radius.
        nativePaint.maskFilter = BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL)
        nativePaint.color = color.toArgb()
        val path = Path()
        // The shadow shape grows by the spread on every side and is shifted down by the offset
        val left = -spreadPx
        // For example, with a spread of 4, an offset of 6, a size of 100×50 and a corner of 8 px,
        // the rectangle runs from (-4, 2) to (104, 60) and its corners become 12.
        val top = left + offsetYPx
        val right = drawScope.size.width + spreadPx
        val bottom = drawScope.size.height + spreadPx + offsetYPx
        path.addRoundRect(
            RoundRect(
                left,
                top,
                right,
                bottom,
                CornerRadius(cornerRadiusPx + spreadPx, cornerRadiusPx + spreadPx)
            )
        )
        canvas.drawPath(path, paint)
    }
}
