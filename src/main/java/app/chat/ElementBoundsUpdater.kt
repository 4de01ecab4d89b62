/*
 * Each time it is invoked with a layout's coordinates, it stores the element's bounding box in
 * root coordinates in the helper's bounds map under its key. If expansion is enabled, the box is
 * first grown evenly so that each dimension reaches the minimum size.
 */
package app.chat

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize

internal class ElementBoundsCallback(
    private val expandToMinimumSize: Boolean,
    private val density: Density,
    private val boundsRegistry: NestedScrollHelper,
    private val key: String,
    private val minimumSize: DpSize,
) : (LayoutCoordinates) -> Unit {
    /** Java's form (NestedScrollHelper): the minimum size is the view configuration's touch target. */
    constructor(expand: Boolean, density: Density, registry: NestedScrollHelper, key: String, configuration: ViewConfiguration) :
        this(expand, density, registry, key, configuration.minimumTouchTargetSize)

    override fun invoke(
        coordinates: LayoutCoordinates
    ) {
        // Passing true clips the box to the areas of the ancestors that are visible.
        val bounds = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
        // Grow the bounds symmetrically so they cover at least the minimum size.
        val expandX = if (expandToMinimumSize) {
            ((density.run { minimumSize.width.toPx() } - (bounds.right - bounds.left)) / 2.0f).coerceAtLeast(0.0f)
        } else {
            0.0f
        }
        val expandY = if (expandToMinimumSize) {
            ((density.run { minimumSize.height.toPx() } - (bounds.bottom - bounds.top)) / 2.0f).coerceAtLeast(0.0f)
        } else {
            0.0f
        }
        val expandedBounds = Rect(
            left = bounds.left - expandX,
            top = bounds.top - expandY,
            right = bounds.right + expandX,
            bottom = bounds.bottom + expandY,
        )
        // Invoking it again with the same key replaces the bounds stored before.
        boundsRegistry.bounds[key] = expandedBounds
    }
}
