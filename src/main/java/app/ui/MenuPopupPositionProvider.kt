/*
 * Computes the pixel offset of a menu popup from its anchor bounds, the window size and the
 * popup's own size. Horizontal placement builds an ordered list of candidate x values, chosen by
 * layout direction and the alignEnd and centering flags, then takes the first that fits inside the
 * window. Vertical placement either tries candidate y values that must keep a margin from both
 * window edges, or clamps the primary y into the available height. equals and hashCode cover all
 * eight constructor properties, so providers built from equal settings compare equal.
 */
package app.ui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

class MenuPopupPositionProvider(
    val contentOffset: DpOffset,
    val coverAnchor: Boolean,
    val centerOnAnchor: Boolean,
    val alignEnd: Boolean,
    val preferPrimaryVerticalPosition: Boolean,
    val density: Density,
    val unclippedWindowHeightPx: Int?,
    val centerHorizontallyOnAnchor: Boolean
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val verticalMargin = with(density) { MenuVerticalMargin.roundToPx() }
        // The x offset is negated in right-to-left layouts, so the same contentOffset pushes the
        // popup the mirrored way.
        val offsetX = with(density) { contentOffset.x.roundToPx() } *
            (if (layoutDirection == LayoutDirection.Ltr) 1 else -1)
        val offsetY = with(density) { contentOffset.y.roundToPx() }

        val leftToAnchorLeft = anchorBounds.left + offsetX
        // Puts the popup's right edge on the anchor's right edge, less the offset; for example,
        // anchor right 300 and width 120 with no offset give x = 180.
        val rightToAnchorRight = anchorBounds.right - offsetX - popupContentSize.width
        val windowWidth = windowSize.width
        val rightToWindowRight = windowWidth - popupContentSize.width
        // In the two edge-aligned branches, the third candidate falls back to a window edge,
        // either 0 or the last x at which the popup still fits.
        val xCandidates = if (centerHorizontallyOnAnchor) {
            val centeredX = anchorBounds.center.x - popupContentSize.width / 2 + offsetX
            // The upper bound drops to 0 when the popup is wider than the window, so coerceIn
            // never gets an empty range; for example, anchor center 50, width 200 and window 400
            // give -50, which is clamped to 0.
            sequenceOf(centeredX.coerceIn(0, if (rightToWindowRight < 0) 0 else rightToWindowRight))
        } else if (layoutDirection == LayoutDirection.Ltr) {
            if (alignEnd) {
                sequenceOf(
                    rightToAnchorRight,
                    leftToAnchorLeft,
                    if (anchorBounds.right > windowWidth) rightToWindowRight else 0
                )
            } else {
                sequenceOf(
                    leftToAnchorLeft,
                    rightToAnchorRight,
                    if (anchorBounds.left < 0) 0 else rightToWindowRight
                )
            }
        } else {
            sequenceOf(
                rightToAnchorRight,
                leftToAnchorLeft,
                if (anchorBounds.right <= windowWidth) 0 else rightToWindowRight
            )
        }
        // First horizontal position that fits inside the window, else aligned to the anchor's right edge
        val x = xCandidates.firstOrNull {
            // A candidate fits only if the whole popup width lies within 0..windowWidth.
            it >= 0 && it + popupContentSize.width <= windowWidth
        } ?: rightToAnchorRight

        val popupHeight = popupContentSize.height
        val windowHeight = windowSize.height
        // Each primary choice is floored at verticalMargin, so the popup never starts above the
        // top margin.
        val primaryY = if (centerOnAnchor) {
            maxOf((anchorBounds.bottom + anchorBounds.top - popupHeight) / 2 + offsetY, verticalMargin)
        } else if (coverAnchor) {
            maxOf(anchorBounds.top + offsetY, verticalMargin)
        } else {
            maxOf(anchorBounds.bottom + offsetY, verticalMargin)
        }
        // Subtracting offsetY mirrors the downward offset used for the below-anchor position.
        val aboveAnchor = anchorBounds.top - offsetY - popupHeight
        val centeredOnAnchorTop = anchorBounds.top - popupHeight / 2
        val aboveWindowBottom = windowHeight - popupHeight - verticalMargin
        val y = if (!preferPrimaryVerticalPosition) {
            sequenceOf(primaryY, aboveAnchor, centeredOnAnchorTop, aboveWindowBottom).firstOrNull {
                // A candidate must leave verticalMargin free at both top and bottom; if none does,
                // the popup goes above the anchor even when that clips it.
                it >= verticalMargin && it + popupHeight <= windowHeight - verticalMargin
            } ?: aboveAnchor
        } else {
            // Keep the primary position, clamped into the available height
            val availableHeight =
                ((unclippedWindowHeightPx ?: windowHeight) - popupHeight).coerceAtLeast(0)
            // Halving keeps margin no larger than the room, so the range never inverts; for
            // example, 10px of room with a 16px margin gives margin 5 and the range 5..5.
            val margin = minOf(verticalMargin, availableHeight / 2)
            primaryY.coerceIn(margin, availableHeight - margin)
        }
        return IntOffset(x, y)
    }

    /**
     * Compares every constructor property, including density and the nullable height.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MenuPopupPositionProvider) return false
        return contentOffset == other.contentOffset &&
                coverAnchor == other.coverAnchor &&
                centerOnAnchor == other.centerOnAnchor &&
                alignEnd == other.alignEnd &&
                preferPrimaryVerticalPosition == other.preferPrimaryVerticalPosition &&
                density == other.density &&
                unclippedWindowHeightPx == other.unclippedWindowHeightPx &&
                centerHorizontallyOnAnchor == other.centerHorizontallyOnAnchor
    }

    /**
     * Combines the same properties as equals with the usual multiplier 31, and a null height
     * counts as 0, so equal providers hash alike.
     */
    override fun hashCode(): Int {
        var result = contentOffset.hashCode()
        result = 31 * result + coverAnchor.hashCode()
        result = 31 * result + centerOnAnchor.hashCode()
        result = 31 * result + alignEnd.hashCode()
        result = 31 * result + preferPrimaryVerticalPosition.hashCode()
        result = 31 * result + density.hashCode()
        result = 31 * result + (unclippedWindowHeightPx?.hashCode() ?: 0)
        result = 31 * result + centerHorizontallyOnAnchor.hashCode()
        return result
    }

    override fun toString(): String =
        "MenuPopupPositionProvider(contentOffset=$contentOffset, coverAnchor=$coverAnchor, " +
            "centerOnAnchor=$centerOnAnchor, alignEnd=$alignEnd, " +
            "preferPrimaryVerticalPosition=$preferPrimaryVerticalPosition, density=$density, " +
            "unclippedWindowHeightPx=$unclippedWindowHeightPx, " +
            "centerHorizontallyOnAnchor=$centerHorizontallyOnAnchor)"
}
