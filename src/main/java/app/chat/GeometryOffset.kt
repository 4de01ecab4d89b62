/*
 * A Shape whose rounded-rectangle outline covers the full size, with a corner radius that
 * SlotOffsetCalculator.interpolate computes in dp from the stored values each time an outline is
 * made.
 */
package app.chat

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape

private class GeometryOffset(
    val geometry: SlotOffsetCalculator,
    val cornerRadius: Float,
    val startInset: Float,
    val endInset: Float,
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val radius = geometry.interpolate(
            cornerRadius,
            startInset,
            endInset,
            density,
        )
        // Clamped to half the smaller side: at density 2, 30dp gives 60px, which is cut to 20px
        // for a 100×40 size.
        val radiusPx = with(density) { radius.dp.toPx() }.coerceIn(0f, size.minDimension / 2f)
        // Right and bottom are the width and height, unpacked from the high and low 32 bits of
        // packedValue.
        return Outline.Rounded(
            RoundRect(
                left = 0f,
                top = 0f,
                right = Float.fromBits((size.packedValue shr 32).toInt()),
                bottom = Float.fromBits((size.packedValue and 0xFFFFFFFFL).toInt()),
                cornerRadius = CornerRadius(radiusPx, radiusPx),
            ),
        )
    }
}
