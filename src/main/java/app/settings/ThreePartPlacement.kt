/*
 * Serves as the placement step of a layout: construct it with already measured placeables and
 * sizes, then pass it wherever a PlacementScope lambda is expected.
 */
package app.settings

import androidx.compose.ui.layout.Placeable

// Places two parts side by side, vertically centered, and an optional right-aligned third part.
class ThreePartPlacement(
    private val first: Placeable,
    private val height: Int,
    private val second: Placeable,
    private val spacing: Int,
    private val hasThird: Boolean,
    private val third: Placeable,
    private val thirdRightEdge: Int,
    private val thirdCentered: Boolean,
    private val thirdCenterHeight: Int,
    private val thirdBottomOffset: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // Integer division centers each part vertically; for example, height 40 and a part 17
            // high give y 11.
            first.place(0, (height - first.height) / 2)
            second.place(first.width + spacing, (height - second.height) / 2)
            if (hasThird) {
                // The third part's x is clamped to 0 when the part is wider than thirdRightEdge.
                // When it is not centered, it sits thirdBottomOffset past the row height.
                third.place(
                    (thirdRightEdge - third.width).coerceAtLeast(0),
                    if (thirdCentered) (thirdCenterHeight - third.height) / 2 else height + thirdBottomOffset,
                )
            }
        }
    }
}
