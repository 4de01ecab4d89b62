/*
 * Draws a row of rounded waveform bars from a shared list of heights. The list is resized to fit
 * the canvas width. Each height is scaled between a minimum dot and a maximum bar, and the bars at
 * both ends fade out. Resizing changes the shared list and bar count state.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

private class WaveformBarsDrawer(private val gap: Float, private val barWidth: Float, private val heights: SnapshotStateList<Float>, private val color: Color, private val barCountState: MutableState<Int>,) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // With width 100, gap 4 and bar width 2, (100 + 4) / (2 + 4) = 17.33 gives 17 bars. At
        // least one bar is always drawn.
        val barCount = maxOf(1, ((drawScope.size.width + gap) / (barWidth + gap)).toInt())
        val currentHeights = heights
        if (barCount != barCountState.value) {
            // Padding adds zeros at the front and trimming removes from the front, so the values
            // at the end of the list are kept.
            while (currentHeights.size < barCount) {
                currentHeights.add(0, 0.0F)
            }
            while (currentHeights.size > barCount) {
                currentHeights.removeAt(0)
            }
            barCountState.value = barCount
        }
        val barWidthPx = with(drawScope) { 2.dp.toPx() }
        val gapPx = with(drawScope) { 4.dp.toPx() }
        val maxHeight = with(drawScope) { 24.dp.toPx() }
        val halfCount = currentHeights.size
        val fadeTaper = minOf(halfCount / 2, 8)
        currentHeights.forEachIndexed { index, height ->
            val barHeight = (maxHeight - barWidthPx) * height + barWidthPx
            val x = (barWidthPx + gapPx) * index
            // Bars fade in at the start and out at the end.
            val alpha = if (index < fadeTaper) (index + 1).toFloat() / (fadeTaper + 1)
                else if (index < halfCount - fadeTaper) 1.0f
                else (halfCount - index).toFloat() / (fadeTaper + 1)
            val fadedColor = color.copy(alpha = alpha)
            drawScope.drawRoundRect(
                color = fadedColor,
                topLeft = Offset(
                    x,
                    (drawScope.size.height - barHeight) / 2.0f
                ),
                size = Size(barWidthPx, barHeight),
                cornerRadius = CornerRadius(barWidthPx / 2.0f)
            )
        }
    }
}
