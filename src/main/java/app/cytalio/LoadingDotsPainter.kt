/*
 * Draws a loading indicator as a column of rounded 4 dp bars spaced 6 dp apart, alternating the
 * two colours and taking inset and width from SPINNER_STEPS in turn. Progress scrolls the bars
 * upward; without an animation three bars are drawn at rest, otherwise nine.
 */
package app.cytalio

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlin.math.floor
import androidx.compose.animation.core.Animatable

class LoadingDotsPainter(
    private val progress: Animatable<Float, *>?,
    private val colorA: Color,
    private val colorB: Color,
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        with(canvas) {
            val value = progress?.value ?: 0f
            val whole = floor(value)
            // Only the first fifth of each cycle is eased; the rest of the cycle holds the step.
            val wave = SPINNER_EASING.transform(((value - whole) * 5f).coerceIn(0f, 1f)) + whole
            // One whole unit of progress moves the bars by exactly one 6 dp spacing; for example,
            // value 2.1 gives whole 2 and wave 2 + SPINNER_EASING.transform(0.5f), so the offset
            // is 6 dp times that.
            val phase = 6.dp.toPx() * wave
            val count = if (progress == null) 3 else 9
            repeat(count) { index ->
                val item = SPINNER_STEPS[index % SPINNER_STEPS.size]
                drawRoundRect(
                    color = if (index % 2 == 0) colorA else colorB,
                    topLeft = Offset(item.inset.dp.toPx(), 6.dp.toPx() * index - phase),
                    size = Size(item.width.dp.toPx(), 4.dp.toPx()),
                    cornerRadius = CornerRadius(2.dp.toPx())
                )
            }
        }
    }
}
