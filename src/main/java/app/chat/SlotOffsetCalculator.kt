package app.chat

import androidx.compose.ui.unit.Density

class SlotOffsetCalculator {

    var size: Float = 0f
    var position: Pair<*, *>? = null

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
