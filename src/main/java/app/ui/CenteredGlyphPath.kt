/*
 * Bundles a Path with two RectF bounds and a pixel side length, and has no behavior of its own.
 */
package app.ui

import android.graphics.Path
import android.graphics.RectF

data class CenteredGlyphPath(
    val path: Path,
    val sourceBounds: RectF,
    val centeredBounds: RectF,
    val sidePx: Float,
)
