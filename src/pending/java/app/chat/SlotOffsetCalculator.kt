package app.chat

class SlotOffsetCalculator {

    var size: Float = 0f
    var position: Vb.j? = null

    fun interpolate(
        start: Float,
        end: Float,
        fraction: Float,
        density: W1.c_2
    ): Float {
        // Start is shifted by half of size converted through density before interpolating.
        val startPx = density.Z(size / 2f) + start
        // Fraction is clamped, so results stay between the shifted start and end.
        return fraction.coerceIn(0f, 1f) * (end - startPx) + startPx
    }
}
