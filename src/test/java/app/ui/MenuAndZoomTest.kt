package app.ui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class MenuAndZoomTest {
    private fun menu(alignEnd: Boolean = false) =
        MenuPopupPositionProvider(DpOffset(0.dp, 0.dp), false, false, alignEnd, false, Density(1f), null, false)

    @Test
    fun menuOpensBelowItsAnchorAndFlipsAboveNearTheBottom() {
        val window = IntSize(400, 800)
        val popup = IntSize(100, 200)
        val p = menu()
        assertEquals(IntOffset(10, 150), p.calculatePosition(IntRect(10, 100, 60, 150), window, LayoutDirection.Ltr, popup))
        // No room below an anchor at 700: the menu goes above it (top 650 - 200)
        assertEquals(IntOffset(10, 450), p.calculatePosition(IntRect(10, 650, 60, 700), window, LayoutDirection.Ltr, popup))
        // alignEnd lines the menu's right edge up with the anchor's
        assertEquals(IntOffset(200, 150), menu(true).calculatePosition(IntRect(250, 100, 300, 150), window, LayoutDirection.Ltr, popup))
    }

    private fun size(w: Float, h: Float) = (w.toRawBits().toLong() shl 32) or (h.toRawBits().toLong() and 0xFFFFFFFFL)

    @Test
    fun zoomClampsScaleAndPanAndIgnoresBadInput() {
        val start = ImageZoomTransform()
        val canvas = size(100f, 100f)
        val center = size(50f, 50f)
        val zoomed = start.computeZoomTransform(canvas, canvas, center, size(500f, 0f), 10f)
        assertEquals(5f, zoomed.scale)
        // Fitted image 100 wide at scale 5 overflows by 400: pan is held to half of it
        assertEquals(size(200f, 0f), zoomed.offset)
        assertSame(zoomed, zoomed.computeZoomTransform(canvas, canvas, center, 0L, Float.NaN))
        assertEquals(ImageZoomTransform(), zoomed.computeZoomTransform(canvas, canvas, center, 0L, 0.1f))
    }
}
