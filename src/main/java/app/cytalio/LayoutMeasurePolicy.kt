/*
 * Measures and places a single child of an expanding attachment area, driven by the expand
 * progress. Variant 0 reserves a top gap and a slide offset that both depend on progress. Any
 * other variant measures the child at full size but reports only the revealed part of its height.
 */
package app.cytalio

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import androidx.compose.ui.unit.times
import attachments.AttachmentDimens
import kotlin.math.max
import kotlin.math.roundToInt

class LayoutMeasureablePolicy(
    val expandState: ExpandState,
    val variant: Int,
) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {

    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult =
        with(scope) {
            when (variant) {
                0 -> {
                    val progress = expandState.progress()
                    val gap = 4.dp
                    // The gap grows from 4dp at progress 0 to 8dp at progress 1; at progress 0.5
                    // it is 6dp.
                    val topOffset = (gap * progress + gap).roundToPx()
                    // Slides in from below while the progress grows.
                    val slideOffset = ((1.0f - progress) * AttachmentDimens.SlideOffset).roundToPx()
                    // A negative vertical offset shrinks the child's height bounds by the reserved
                    // space, which keeps the total within the parent's limits; the bounds are
                    // clamped at zero.
                    val placeable = measurable.measure(constraints.offset(vertical = -topOffset - slideOffset))
                    val width = placeable.width
                    // The reported height adds the reserved space back, then clamps it to the
                    // incoming constraints.
                    val height = constraints.constrainHeight(placeable.height + topOffset + slideOffset)
                    layout(width, height, placementBlock = OffsetPlacement(topOffset, 1, placeable))
                }
                else -> {
                    val placeable = measurable.measure(constraints)
                    // The height is never smaller than MinHeight, even if the child measures
                    // shorter.
                    val fullHeight = max(AttachmentDimens.MinHeight.roundToPx(), placeable.height)
                    val width = placeable.width
                    // At progress 0.5 with a full height of 200 px, the layout reports 100 px, so
                    // only part of the child fits.
                    val visibleHeight = (expandState.progress() * fullHeight).roundToInt()
                    layout(width, visibleHeight, placementBlock = OffsetPlacement(fullHeight, 0, placeable))
                }
            }
        }
}
