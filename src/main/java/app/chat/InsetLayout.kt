/*
 * Provides two layout modifiers. Each reads a Dp from a lambda at measure time, rounds it to
 * pixels and narrows the constraints passed to the single child before placing it at the top left.
 */
package app.chat

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight

// Measures the content with a fixed height, kept within the incoming constraints.
internal fun Modifier.fixedHeightLayout(
    height: () -> Dp,
): Modifier =
    layout { measurable, constraints ->
        val fixedHeight = constraints.constrainHeight(height().roundToPx())
        // Min and max are both set to the clamped value, so the child must take exactly that
        // height. A request above maxHeight becomes maxHeight.
        val placeable =
            measurable.measure(
                constraints.copy(
                    minHeight = fixedHeight,
                    maxHeight = fixedHeight,
                ),
            )
        layout(placeable.width, placeable.height) {
            placeable.placeRelative(x = 0, y = 0)
        }
    }

// Shrinks the content by the top inset and places it below that inset.
internal fun Modifier.topInsetLayout(
    topInset: () -> Dp,
): Modifier =
    layout { measurable, constraints ->
        val inset = topInset().roundToPx().coerceIn(0, constraints.maxHeight)
        // Both height bounds lose the inset and are floored at zero. For example, inset 40px with
        // min 0 and max 500 leaves the child 0..460.
        val placeable =
            measurable.measure(
                constraints.copy(
                    minHeight = (constraints.minHeight - inset).coerceAtLeast(0),
                    minWidth = constraints.minWidth,
                    maxWidth = constraints.maxWidth,
                    maxHeight = (constraints.maxHeight - inset).coerceAtLeast(0),
                ),
            )
        // The inset is added back to the reported height, so a 460px child yields a 500px layout
        // with the child starting at y = 40.
        layout(placeable.width, placeable.height + inset) { placeable.placeRelative(x = 0, y = inset) }
    }
