/*
 * Places three placeables: the first at the origin, and the second and third both at x 0 and y
 * secondOffsetY, so those two overlap. When fontScale is exactly 0, it also reads the density's
 * current font scale and logs it together with the cache's growthPx.
 */
package app.chat

import app.diagnostics.AppLogger
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.MeasureScope

class FontGeometryLayout(private val firstPlaceable: Placeable, private val secondPlaceable: Placeable, private val secondOffsetY: Int, private val thirdPlaceable: Placeable, private val fontScale: Float, private val fontGeometryCache: SlotOffsetCalculator, private val density: MeasureScope) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(layout: Placeable.PlacementScope) {
        layout.run { firstPlaceable.place(0, 0) }
        layout.run { secondPlaceable.place(0, secondOffsetY) }
        layout.run { thirdPlaceable.place(0, secondOffsetY) }
        if (fontScale == 0.0f) {
            val fontScale2 = density.fontScale
            val fontGeometryCache = this.fontGeometryCache

            // The pair is compared by value. With a stored (1.0, 24), a new (1.0, 24) skips the
            // log, while (1.3, 24) logs once and becomes the stored pair.
            val state = Pair(fontScale2, fontGeometryCache.growthPx)

            // Log only when the font geometry actually changes.
            if (state != fontGeometryCache.lastGeometry) {
                fontGeometryCache.lastGeometry = state

                val message = "composer_font_geometry font_scale=" + fontScale2 + " growth_px=" + fontGeometryCache.growthPx
                AppLogger.delegate.log("Alnevio.Perf", message, null)
            }
        }
    }
}
