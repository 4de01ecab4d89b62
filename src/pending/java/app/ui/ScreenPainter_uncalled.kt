// Kinds of ScreenPainter that wait on classes or members no built file holds (the built class keeps kinds 2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14).
// Out of the build; moved verbatim.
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
import app.analytics.TrackingProperties
import app.art.GridPattern
import app.data.TimedRecord
import app.navigation.QOverlayEntry
import java.io.File

// Several small lambdas share this class; kind selects which body runs.
class ScreenPainterUncalledKinds(private val kind: Int, private val timestamp: Long) : (Any?) -> Any? {
    /**
     * Each kind casts p0 to its own expected type, so a wrong argument for a kind throws
     * ClassCastException. Draw kinds return Unit, and kinds 1, 2, 3, 4 and 6 return a Boolean.
     */
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            0 -> {
                val drawScope = p0 as DrawScope
                with(drawScope) {
                    // Coordinates are given in a 402 by 280 design space and scaled to the real
                    // canvas. On a 804 by 560 canvas, for example, both scales are 2.
                    val scaleX = size.width / 402.0f
                    val scaleY = size.height / 280.0f
                    val strokeWidth = 0.5.dp.toPx()
                    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.27.dp.toPx(), 4.27.dp.toPx()), 0.0f)
                    // For draw kinds, timestamp holds packed Color bits rather than a time.
                    val color = Color(timestamp.toULong())
                    LoginHeroLogo.drawShadowFrame(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 194.2f, 0.0f, 194.2f, 280.0f)
                    LoginHeroLogo.drawShadowFrame(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 208.2f, 0.0f, 208.2f, 280.0f)
                    LoginHeroLogo.drawShadowFrame(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 123.2f, 0.0f, 123.2f, 280.0f)
                    LoginHeroLogo.drawShadowFrame(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 279.2f, 0.0f, 279.2f, 280.0f)
                    LoginHeroLogo.drawShadowFrame(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 0.0f, 62.2f, 402.0f, 62.2f)
                    LoginHeroLogo.drawShadowFrame(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 0.0f, 133.0f, 402.0f, 133.0f)
                    LoginHeroLogo.drawShadowFrame(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 0.0f, 147.3f, 402.0f, 147.3f)
                    LoginHeroLogo.drawShadowFrame(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 0.0f, 218.4f, 402.0f, 218.4f)
                }
                Unit
            }
            // Records at exactly the timestamp count as matching, as well as older ones.
            1 -> (p0 as TimedRecord).time <= this.timestamp
            5 -> {
                val drawScope = p0 as DrawScope
                with(drawScope) {
                    val scaleX = size.width / 402.0f
                    val scaleY = size.height / 280.0f
                    val strokeWidth = 0.5.dp.toPx()
                    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(4.27.dp.toPx(), 4.27.dp.toPx()), 0.0f)
                    val color = Color(timestamp.toULong())
                    GridPattern.drawDashedLine(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 194.2f, 0.0f, 194.2f, 280.0f)
                    GridPattern.drawDashedLine(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 208.2f, 0.0f, 208.2f, 280.0f)
                    GridPattern.drawDashedLine(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 123.2f, 0.0f, 123.2f, 280.0f)
                    GridPattern.drawDashedLine(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 279.2f, 0.0f, 279.2f, 280.0f)
                    GridPattern.drawDashedLine(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 0.0f, 62.2f, 402.0f, 62.2f)
                    GridPattern.drawDashedLine(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 0.0f, 133.0f, 402.0f, 133.0f)
                    GridPattern.drawDashedLine(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 0.0f, 147.3f, 402.0f, 147.3f)
                    GridPattern.drawDashedLine(scaleX, scaleY, drawScope, color, strokeWidth, pathEffect, 0.0f, 218.4f, 402.0f, 218.4f)
                }
                Unit
            }
            else -> {
                val properties = p0 as TrackingProperties
                properties.putString("metric_category", "experience")
                properties.putString("start_boundary", "application_on_create")
                properties.putString("end_boundary", "app_root_first_frame")
                // A negative duration is reported as 0.
                properties.putLong(if (this.timestamp < 0L) 0L else this.timestamp, "duration_ms")
                Unit
            }
        }
    }
}
