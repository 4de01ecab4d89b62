package app.chat

import app.diagnostics.AppLogger

/**
 * Places three children stacked at x 0, the second and third both at secondOffsetY, and reports
 * font geometry when fontScale is zero.
 */
class FontGeometryLayout(private val firstPlaceable: x1.Y_2, private val secondPlaceable: x1.Y_2, private val secondOffsetY: Int, private val thirdPlaceable: x1.Y_2, private val fontScale: Float, private val fontGeometryCache: SlotOffsetCalculator, private val density: x1.M_2) : (x1.X_2) -> Unit {
    override fun invoke(layout: x1.X_2) {
        x1.X_2.g(layout, firstPlaceable, 0, 0)
        x1.X_2.g(layout, secondPlaceable, 0, secondOffsetY)
        x1.X_2.g(layout, thirdPlaceable, 0, secondOffsetY)
        if (fontScale == 0.0f) {
            val fontScale2 = density.f0()
            val fontGeometryCache = this.fontGeometryCache

            // The pair of font scale and growth is the value compared against the last logged
            // geometry.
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
