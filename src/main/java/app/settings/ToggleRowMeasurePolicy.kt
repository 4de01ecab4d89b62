/*
 * Lays out a label (child 0), a leading part (1) and a trailing part (2), with an 8 dp spacer
 * before each visible optional part. When the one-line width does not fit, the trailing part moves
 * to a second row below a 4 dp gap. The label and leading part then share the first row.
 */
package app.settings

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp

internal class ToggleRowMeasurePolicy(
    private val leadingVisible: Boolean,
    private val trailingVisible: Boolean,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val widthSpacerExtraPx = if (leadingVisible) 8.dp.roundToPx() else 0
        val widthSpacerTrailPx = if (trailingVisible) 8.dp.roundToPx() else 0
        val h = 4.dp.roundToPx()

        // Intrinsic widths
        val labelWidth   = measurables[0].maxIntrinsicWidth(constraints.maxHeight)
        val leadingWidth = if (leadingVisible) measurables[1].maxIntrinsicWidth(constraints.maxHeight) else 0
        val trailingWidth = if (trailingVisible) measurables[2].maxIntrinsicWidth(constraints.maxHeight) else 0
        // This is the one-line width; hidden parts and their spacers add 0.
        val contentWidth = labelWidth + widthSpacerExtraPx + leadingWidth + widthSpacerTrailPx + trailingWidth

        // A fixed width is used as is; otherwise the content width is clamped into the
        // constraints.
        val finalWidth = if (constraints.hasFixedWidth) constraints.maxWidth else constraints.constrainWidth(contentWidth)
        // Only a visible trailing part can wrap.
        val needsWrap = trailingVisible && contentWidth > finalWidth
        // When the trailing part moves to its own row, the first row keeps the full width.
        val firstRowEnd = if (needsWrap) finalWidth else (finalWidth - widthSpacerTrailPx - trailingWidth).coerceAtLeast(0)
        val cappedLeadingWidth = if (leadingVisible) minOf(leadingWidth, 48.dp.roundToPx()) else 0
        // With no leading part, the label takes the whole first row. Example at 1 px per dp, with
        // a wrapped row of 200 and leading 60: a label of 120 fits (120+8+60=188) and keeps 120. A
        // label of 170 does not (238), so it gets min(170, 200-8-48) = 144.
        val adjustedLabelWidth = when {
            !leadingVisible -> firstRowEnd
            labelWidth + widthSpacerExtraPx + leadingWidth > firstRowEnd ->
                minOf(labelWidth, (firstRowEnd - widthSpacerExtraPx - cappedLeadingWidth).coerceAtLeast(0))
            else -> labelWidth
        }
        // The leading child gets what remains after the label and spacer, for example 200-144-8 =
        // 48.
        val adjustedTrailingWidth =
            if (leadingVisible) (firstRowEnd - adjustedLabelWidth - widthSpacerExtraPx).coerceAtLeast(0) else 0
        val trailingRowWidth = finalWidth

        // Measure each child with its computed maximum width
        val baseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val labelPlaceable    = measurables[0].measure(
            baseConstraints.copy(maxWidth = adjustedLabelWidth)
        )
        val leadingPlaceable  = measurables[1].measure(
            baseConstraints.copy(maxWidth = adjustedTrailingWidth)
        )
        val trailingPlaceable = measurables[2].measure(
            baseConstraints.copy(maxWidth = trailingRowWidth)
        )

        val firstRowHeight  = maxOf(labelPlaceable.height, leadingPlaceable.height)
        // When wrapped, the height stacks the first row, the 4 dp gap and the trailing child;
        // otherwise the tallest one sets it.
        val totalHeight = if (needsWrap) {
            firstRowHeight + h + trailingPlaceable.height
        } else {
            maxOf(firstRowHeight, trailingPlaceable.height)
        }
        val finalHeight = constraints.constrainHeight(totalHeight)

        return layout(finalWidth, finalHeight, emptyMap(), ThreePartPlacement(
            labelPlaceable,
            firstRowHeight,
            leadingPlaceable,
            widthSpacerExtraPx,
            trailingVisible,
            trailingPlaceable,
            finalWidth, !needsWrap, finalHeight, h,
        ))
    }
}
