/*
 * Packs many small callbacks into one function object. kind picks the branch, and timestamp is the
 * one captured value: an entry id, a file-time cutoff, or a packed Compose Color, depending on the
 * branch. Kinds 2–4 and 6 are Boolean predicates. Kinds 7 and 8 build cached draw-behind results
 * from a CacheDrawScope. Kinds 9–14 paint directly into a DrawScope and return Unit. Any other
 * kind throws IllegalStateException.
 */
package app.ui

import android.graphics.Paint
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import app.navigation.QOverlayEntry
import java.io.File

// Several small lambdas share this class; kind selects which body runs.
class ScreenPainter(private val kind: Int, private val timestamp: Long) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            // Kinds 2, 3 and 4 are the same test. Each matches an overlay entry whose id equals
            // timestamp.
            2 -> (p0 as QOverlayEntry).id == this.timestamp
            3 -> (p0 as QOverlayEntry).id == this.timestamp
            4 -> (p0 as QOverlayEntry).id == this.timestamp
            6 -> {
                val file = p0 as File
                // Matches only regular files ending in .part whose modification time is strictly
                // earlier than the cutoff.
                file.isFile && file.extension == "part" && file.lastModified() < this.timestamp
            }
            7 -> with(p0 as CacheDrawScope) {
                val colors = listOf(
                    Color(timestamp.toULong()).copy(alpha = 1.0f),
                    Color(timestamp.toULong()).copy(alpha = 0.0f)
                )
                // The gradient fades out 7dp above the bottom edge. The floor of 1px keeps the
                // span nonzero. For example, at density 2 a 10px-tall box gives 10 - 14 = -4,
                // which becomes 1.
                val endY = size.height - density * 7
                val brush = Brush.verticalGradient(colors, endY = endY.coerceAtLeast(1.0f))
                onDrawBehind {
                    drawRect(brush)
                }
            }
            8 -> with(p0 as CacheDrawScope) {
                // The Paint is made once per cache build and reused on every draw. Only its shadow
                // layer is reset inside onDrawBehind.
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.color = Color(timestamp.toULong()).toArgb()
                val blurRadius = density * 4
                val shadowColor = Color(436207616).toArgb()
                val offsetY = density * 1
                // A 2dp inset on every side gives the 1dp-offset, 4dp-blur shadow some room inside
                // the bounds.
                val inset = density * 2
                val cornerRadius = density * 6
                onDrawBehind {
                    paint.setShadowLayer(blurRadius, 0.0f, offsetY, shadowColor)
                    drawIntoCanvas { canvas ->
                        canvas.nativeCanvas.drawRoundRect(
                            inset, inset, size.width - inset, size.height - inset,
                            cornerRadius, cornerRadius, paint
                        )
                    }
                }
            }
            9 -> {
                with(p0 as DrawScope) {
                    val strokeWidth = 1.5.dp.toPx()
                    // Subtracting the stroke width keeps the whole ring inside the box. For
                    // example, a 24px box with a 3px stroke gives radius 10.5, so the outer edge
                    // sits at 12.
                    val radius = (size.minDimension - strokeWidth) / 2.0f
                    drawCircle(color = Color(timestamp.toULong()), radius = radius, style = Stroke(width = strokeWidth))
                }
                Unit
            }
            10 -> {
                with(p0 as DrawScope) {
                    val strokeWidth = 1.25.dp.toPx()
                    val radius = size.minDimension / 2.0f - strokeWidth / 2.0f
                    val color = Color(timestamp.toULong())
                    drawCircle(color = color, radius = radius, style = Stroke(width = strokeWidth))
                    // The diagonal runs from the top-left quarter point to the bottom-right
                    // three-quarter point of the box.
                    drawLine(
                        color = color,
                        start = Offset(size.width * 0.25f, size.height * 0.25f),
                        end = Offset(size.width * 0.75f, size.height * 0.75f),
                        strokeWidth = strokeWidth
                    )
                }
                Unit
            }
            11 -> {
                with(p0 as DrawScope) {
                    val barWidth = 4.dp.toPx()
                    val cornerRadius = 2.dp.toPx()
                    // Draws a 4dp-wide full-height bar at the left edge, because the default
                    // topLeft is the origin.
                    drawRoundRect(
                        color = Color(timestamp.toULong()),
                        size = Size(barWidth, size.height),
                        cornerRadius = CornerRadius(cornerRadius, cornerRadius)
                    )
                }
                Unit
            }
            12 -> {
                with(p0 as DrawScope) {
                    val strokeWidth = 1.333.dp.toPx()
                    val dash = 2.667.dp.toPx()
                    // The radius is fixed in dp and does not depend on size. Equal dash and gap
                    // lengths split the ring into evenly spaced segments.
                    val radius = 6.667.dp.toPx()
                    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, dash), 0.0f)
                    val stroke = Stroke(width = strokeWidth, cap = StrokeCap.Butt, pathEffect = pathEffect)
                    drawCircle(color = Color(timestamp.toULong()), radius = radius, style = stroke)
                }
                Unit
            }
            13 -> {
                with(p0 as DrawScope) {
                    // A 1dp line down the left edge, centred on x = 0.
                    drawLine(
                        color = Color(timestamp.toULong()),
                        start = Offset(0.0f, 0.0f),
                        end = Offset(0.0f, size.height),
                        strokeWidth = 1.dp.toPx()
                    )
                }
                Unit
            }
            14 -> {
                with(p0 as DrawScope) {
                    // Geometry is laid out on a 20-unit grid scaled to the shorter side. For
                    // example, a 40px box gives f = 2, so the stroke is 3.5px and the square spans
                    // 5.6–34.4px.
                    val f = size.minDimension / 20.0f
                    val stroke = Stroke(width = 1.75f * f, cap = StrokeCap.Round, join = StrokeJoin.Round)
                    val color = Color(timestamp.toULong())
                    drawRoundRect(
                        color = color,
                        topLeft = Offset(2.8f * f, 2.8f * f),
                        size = Size(14.4f * f, 14.4f * f),
                        cornerRadius = CornerRadius(2.4f * f, 2.4f * f),
                        style = stroke
                    )
                    // A diagonal from (7.8, 12.2) to (12.2, 7.8) plus an L-shaped head meeting at
                    // (12.2, 7.8), all in grid units.
                    val path = Path()
                    path.moveTo(7.8f * f, 12.2f * f)
                    path.lineTo(12.2f * f, 7.8f * f)
                    path.moveTo(9.2f * f, 7.8f * f)
                    path.lineTo(12.2f * f, 7.8f * f)
                    path.lineTo(12.2f * f, 10.8f * f)
                    drawPath(path, color, style = stroke)
                }
                Unit
            }
            else -> throw IllegalStateException("ScreenPainter: no kind ${kind}") // the other kinds wait on classes no built file holds; they stand in ScreenPainter_uncalled.kt
        }
    }
}
