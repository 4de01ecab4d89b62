/*
 * Draws one of two decorations, chosen by the private constructor's variant: variant 0 draws
 * column dividers and a bottom border into a DrawScope, and variant 1 draws the content and then a
 * scrollbar thumb into a ContentDrawScope. The target and enabled fields are shared by both modes.
 * For variant 0 they hold the column widths and the bottom-border flag, and for variant 1 the
 * scroll state and the scrollbar flag. The caller must pass the scope type that matches the
 * constructor used, or the casts throw.
 */
package app.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ColorBrushDrawer private constructor(
    private val variant: Int,
    private val target: Any?,
    private val enabled: Boolean,
    private val color: Color
) : (Any?) -> Unit {

    // Column dividers after every column but the last, plus an optional bottom border.
    constructor(columnWidths: List<Dp>, drawBottomBorder: Boolean, color: Color) :
        this(0, columnWidths, drawBottomBorder, color)

    // Vertical scrollbar thumb drawn over the content.
    constructor(showScrollbar: Boolean, scrollState: ScrollState, color: Color) :
        this(1, scrollState, showScrollbar, color)

    override fun invoke(scope: Any?) {
        when (variant) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val columnWidths = target as List<Dp>
                val line = scope as DrawScope

                // The 0.5dp stroke width is shared by the dividers and the bottom border.
                val strokeWidth = line.run { 0.5.dp.toPx() }

                // Dividers sit at the running sum of widths. With widths [40dp, 60dp, 30dp] at
                // density 2, lines fall at x=80 and x=200, and no line is drawn at the right edge.
                var separatorX = 0.0f
                columnWidths.dropLast(1).forEach {
                    separatorX += line.run { it.toPx() }
                    line.drawLine(
                        color = color,
                        start = Offset(separatorX, 0f),
                        end = Offset(separatorX, line.size.height),
                        strokeWidth = strokeWidth
                    )
                }

                // The bottom border runs along y = height, so about half of its stroke falls
                // outside the drawn area.
                if (enabled) {
                    line.drawLine(
                        color = color,
                        start = Offset(0f, line.size.height),
                        end = Offset(line.size.width, line.size.height),
                        strokeWidth = strokeWidth
                    )
                }
            }
            else -> {
                val scrollState = target as ScrollState
                val content = scope as ContentDrawScope
                // The content is drawn first so the thumb overlays it. It is also drawn when the
                // scrollbar is hidden.
                content.drawContent()
                if (!enabled) return

                val maxValue = scrollState.maxValue
                // maxValue stays Int.MAX_VALUE until the content has been measured
                if (maxValue in 1 until Int.MAX_VALUE) {
                    val height = content.size.height
                    // The thumb shows the visible share of the content. With height 1000px and
                    // maxValue 3000, the thumb is 1000*1000/4000 = 250px, then clamped to at least
                    // 24dp and at most the full height.
                    val thumbHeight = (height * height / (height + maxValue))
                        .coerceAtLeast(content.run { 24.dp.toPx() })
                        .coerceAtMost(height)
                    // The offset is proportional to scroll progress. At value 1500 it is
                    // (1000-250)*1500/3000 = 375px.
                    val thumbOffset = (height - thumbHeight) * scrollState.value / maxValue
                    val radius = content.run { 2.dp.toPx() }
                    // The thumb is 3dp wide and its left edge sits 5dp from the right, which
                    // leaves a 2dp gap.
                    content.drawRoundRect(
                        color = color,
                        topLeft = Offset(content.size.width - content.run { 5.dp.toPx() }, thumbOffset),
                        size = Size(content.run { 3.dp.toPx() }, thumbHeight),
                        cornerRadius = CornerRadius(radius, radius)
                    )
                }
            }
        }
    }
}
