package app.chat

import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Density

class SlotOffsetCalculator {

    var size: Float = 0f
    var position: Pair<*, *>? = null

    /** [size] as the composer's layout policy keeps it: the extra height enlarged fonts need, in px. */
    var offsetPx: Float
        get() = size
        set(value) { size = value }

    /** [size] as the placement logs it. */
    val growthPx: Float get() = size

    /** [position] as the placement keeps it: the font geometry (font scale, growth) it logged last. */
    var lastGeometry: Pair<*, *>?
        get() = position
        set(value) { position = value }

    fun interpolate(
        start: Float,
        end: Float,
        fraction: Float,
        density: Density
    ): Float {
        // Start is shifted by half of size converted through density before interpolating.
        val startPx = ((size / 2f) / density.density) + start
        // Fraction is clamped, so results stay between the shifted start and end.
        return fraction.coerceIn(0f, 1f) * (end - startPx) + startPx
    }
}

/** Places the composer's three slots of [ThreeItemLayoutPolicy] (FontGeometryLayout): the second and third at [secondOffsetY]. */
fun Placeable.PlacementScope.placeFlowDrawScope(
    first: Placeable,
    second: Placeable,
    secondOffsetY: Int,
    third: Placeable,
    fontScale: Float,
    cache: SlotOffsetCalculator,
    scope: MeasureScope,
) = FontGeometryLayout(first, second, secondOffsetY, third, fontScale, cache, scope).invoke(this)
