/*
 * Positions content using the center y read from widthState, clamped inside the available space.
 */
package app.chat

import androidx.compose.runtime.IntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

// Centers horizontally; vertically centers on the given y position (or the middle when negative).
private class CenteredPositionProvider(
    private val widthState: IntState,
) : Alignment {
    override fun align(
        size: IntSize,
        space: IntSize,
        layoutDirection: LayoutDirection,
    ): IntOffset {
        val centerY = widthState.intValue.takeIf { it >= 0 } ?: (space.height / 2)
        val x = (space.width - size.width) / 2
        // Example: space height 1000, content height 200, center 950 gives y 850, which is clamped
        // to 800; content taller than the space is pinned to 0.
        val y = centerY - size.height / 2
        return IntOffset(
            x = x,
            y = y.coerceIn(0, (space.height - size.height).coerceAtLeast(0)),
        )
    }
}
