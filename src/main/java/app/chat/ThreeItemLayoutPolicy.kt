package app.chat

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Layout policy: measures 3 children; the height grows with [progress] and the second child is
 * slid by the offset kept in [slotOffsetCalculator].
 */
class ThreeItemLayoutPolicy(
    val progress: Float,
    val pageSemantics: Boolean,
    val slotOffsetCalculator: SlotOffsetCalculator,
    val accent: Dp,
    val chipSpacing: Dp,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Children may be shorter than the incoming minimum height.
        val looseConstraints = constraints.copy(minHeight = 0)

        var labelPlaceable = measurables[0].measure(looseConstraints)
        var maxLines = measurables[1].measure(looseConstraints)
        val highService = measurables[2].measure(looseConstraints)

        // Progress outside 0 to 1 is clamped, so height and slide never overshoot.
        val linkFactor = progress.coerceIn(0f, 1f)

        if (pageSemantics) {
            // Header height without the part that overlaps the content.
            val G = labelPlaceable.height - accent.roundToPx()
            val indicatorBoxSize = (chipSpacing * 2).roundToPx()
            val y = maxLines.height
            val mods = 24.dp.roundToPx()
            val fontScale = this.fontScale > 1f
            // Expanded height: header (at least 24 dp) plus two chip spacings, or the second child
            // if taller. E.g. G=40, indicator 16, y=50 gives 56; collapsed is max(40, 50)=50, so
            // offset is 6.
            val Z = max(max(G, mods) + indicatorBoxSize, y)
            val collapsedHeight = max(mods + indicatorBoxSize, y)
            // With enlarged fonts, keep the extra height the header needs.
            slotOffsetCalculator.offsetPx = if (fontScale) (Z - collapsedHeight).toFloat() else 0f
        }

        // Height grows from the second child's height to second child plus label as linkFactor
        // goes 0 to 1, and never drops below the second child.
        val effectiveBeta = max(maxLines.height, maxLines.height + (labelPlaceable.height * linkFactor).roundToInt())

        val width = constraints.constrainHeight(effectiveBeta)

        // The slide shrinks as progress rises: half the offset at 0, none at 1.
        val slide = (1f - linkFactor.coerceIn(0f, 1f)) * slotOffsetCalculator.offsetPx / 2f
        val overflow = width - maxLines.height
        // The second child's offset stays between 0 and the spare height; it is 0 when there is
        // none.
        val beta = (overflow - slide.roundToInt()).coerceIn(0, if (overflow < 0) 0 else overflow)

        // Width follows the first child's width, clamped to the constraints.
        val minWidth = constraints.constrainWidth(labelPlaceable.width)

        return layout(minWidth, width) {
            placeFlowDrawScope(labelPlaceable, maxLines, beta, highService, linkFactor, slotOffsetCalculator, this@measure)
        }
    }
}
