/*
 * A callback class with two modes chosen by its constructor: kind 0 handles a drag delta in
 * pixels, and kind 1 draws a layered circle into a DrawScope. The generic fields hold each mode's
 * values, so invoke casts them back according to kind, and every call returns Unit.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class OffsetUpdater : (Any?) -> Any? {
    val kind: Int
    val source: Any
    val primary: Float
    val secondary: Float
    val other: Any
    val extra: Any

    constructor(
        density: Density,
        percentage: Float,
        offsetLimit: Float,
        chromeOffset: MutableState<Boolean>,
        draggableAmount: MutableState<Dp?>,
    ) {
        // For kind 0, primary is the starting offset used while draggableAmount is null, and
        // secondary is the upper bound of the offset.
        kind = 0; source = density; primary = percentage; secondary = offsetLimit; other = chromeOffset; extra = draggableAmount
    }

    constructor(
        source: Brush,
        target: Brush,
        width: Float,
        progress: Float,
        withEffect: DrawStyle,
    ) {
        kind = 1; this.source = source; other = target; primary = width; secondary = progress; extra = withEffect
    }

    override operator fun invoke(arg: Any?): Any? {
        if (kind == 0) {
            val delta = arg as Float
            val density = source as Density
            val chromeOffset = other as MutableState<Boolean>
            val draggableAmount = extra as MutableState<Dp?>
            val dp = with(density) { delta.toDp() }
            chromeOffset.value = delta > 0.0f
            val currentOffset = draggableAmount.value?.value ?: primary
            // Dragging subtracts from the offset. With no stored amount, percentage 200 and a 30
            // px delta at density 2, the amount becomes 200 - 15 = 185 dp, kept within 0 and
            // offsetLimit.
            draggableAmount.value = Dp(currentOffset - dp.value).coerceIn(0.dp, Dp(secondary))
        } else {
            val firstBrush = source as Brush
            val secondBrush = other as Brush
            val style = extra as DrawStyle
            val scope = arg as DrawScope
            // Four circles are drawn in order, each over the last. With width 20 and progress 4,
            // the two rings get radii 14 and 18.
            scope.drawCircle(CircleBackgroundColor)
            scope.drawCircle(firstBrush)
            scope.drawCircle(secondBrush, radius = primary - (1.5f * secondary), style = style)
            scope.drawCircle(CircleRingColor, radius = primary - (secondary / 2), style = style)
        }
        return Unit
    }
}
