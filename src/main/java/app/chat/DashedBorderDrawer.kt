/*
 * Draws a dashed decoration into a Compose DrawScope, chosen by variant: 0 and 1 stroke a 1dp
 * dashed rounded rectangle around the whole area, and any other value draws one vertical dashed
 * line down the centre. The single dashSize value means a corner radius in dp for the rectangle
 * but raw pixel dash and gap lengths for the line.
 */
package app.chat

import android.graphics.DashPathEffect
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

private class DashedBorderDrawer(
    private val color: Color,
    private val dashSize: Float,
    private val variant: Int,
) : (DrawScope) -> Unit {
    override fun invoke(p1: DrawScope) {
        when (variant) {
            0 -> with(p1) {
                val strokeWidthPx = 1.dp.toPx()
                // A stroke is centred on its path, so shifting the rectangle by half the stroke
                // and shrinking it by the full stroke keeps the line inside the bounds; at density
                // 2, 1dp is 2px, giving a 1px inset and a size 2px smaller on each axis.
                val inset = strokeWidthPx / 2f
                val cornerRadiusPx = dashSize.dp.toPx()
                // Dashes of 6dp, then gaps of 4dp, starting at phase 0.
                val pathEffect = DashPathEffect(
                    floatArrayOf(6.dp.toPx(), 4.dp.toPx()),
                    0f,
                ).toComposePathEffect()
                drawRoundRect(
                    color = color,
                    topLeft = Offset(inset, inset),
                    size = Size(size.width - strokeWidthPx, size.height - strokeWidthPx),
                    cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx),
                    style = Stroke(
                        width = strokeWidthPx,
                        pathEffect = pathEffect,
                    ),
                )
            }
            // Draws exactly what variant 0 draws.
            1 -> with(p1) {
                val strokeWidthPx = 1.dp.toPx()
                val inset = strokeWidthPx / 2f
                val cornerRadiusPx = dashSize.dp.toPx()
                val pathEffect = DashPathEffect(
                    floatArrayOf(6.dp.toPx(), 4.dp.toPx()),
                    0f,
                ).toComposePathEffect()
                drawRoundRect(
                    color = color,
                    topLeft = Offset(inset, inset),
                    size = Size(size.width - strokeWidthPx, size.height - strokeWidthPx),
                    cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx),
                    style = Stroke(
                        width = strokeWidthPx,
                        pathEffect = pathEffect,
                    ),
                )
            }
            else -> with(p1) {
                val centerX = size.width / 2f
                val pathEffect = DashPathEffect(
                    floatArrayOf(dashSize, dashSize),
                    0f,
                ).toComposePathEffect()
                // The stroke is as wide as the whole area, so the dashes fill it across; a
                // dashSize of 8f gives 8px dashes and 8px gaps.
                drawLine(
                    color = color,
                    start = Offset(centerX, 0f),
                    end = Offset(centerX, size.height),
                    strokeWidth = size.width,
                    pathEffect = pathEffect,
                )
            }
        }
    }
}
