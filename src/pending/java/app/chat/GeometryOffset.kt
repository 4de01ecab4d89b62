package app.chat

import app.ui.unit.DensityScope
import app.ui.unit.LayoutDirectionValue
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import geometry.SizeUtils
import graphics.ColorValues
import graphics.OutlineProvider
import graphics.RoundedOutline

private class GeometryOffset(
    val geometry: SlotOffsetCalculator,
    val cornerRadius: Float,
    val startInset: Float,
    val endInset: Float,
) : OutlineProvider {
    override fun createOutline(
        size: Long,
        layoutDirection: LayoutDirectionValue,
        density: DensityScope,
    ): ColorValues {
        val radius = geometry.interpolate(
            cornerRadius,
            startInset,
            endInset,
            density,
        )
        // Clamped to half the smaller side so opposite corners never overlap; a negative
        // interpolated radius becomes zero.
        val radiusPx = density.toPx(radius).coerceIn(0f, SizeUtils.minDimension(size) / 2f)
        // The packed size holds width in the high 32 bits and height in the low 32 bits, each as
        // raw float bits.
        return RoundedOutline(
            RoundRect(
                left = 0f,
                top = 0f,
                right = Float.fromBits((size shr 32).toInt()),
                bottom = Float.fromBits((size and 0xFFFFFFFFL).toInt()),
                cornerRadius = CornerRadius(radiusPx, radiusPx),
            ),
        )
    }
}
