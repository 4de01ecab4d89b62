package app.ui

import android.view.View
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImeTargetResolverTest {
    /** Bottom-only insets whose value the test moves frame by frame. */
    private class Bottom(var px: Int) : WindowInsets {
        override fun getLeft(density: Density, layoutDirection: LayoutDirection) = 0
        override fun getTop(density: Density) = 0
        override fun getRight(density: Density, layoutDirection: LayoutDirection) = 0
        override fun getBottom(density: Density) = px
    }

    private val density = Density(1f)

    @Test
    fun settledInsetsPassThroughAndAHideMidShowStartsFromTheShownEdge() {
        val current = Bottom(500)
        val source = Bottom(500)
        val target = Bottom(500)
        val resolver = ImeTargetResolver(View(RuntimeEnvironment.getApplication()), current, source, target)
        assertEquals(500, resolver.getBottom(density))

        // Showing 0 -> 800 in a window that fills the display maps the raw value one to one.
        source.px = 0; target.px = 800; current.px = 400
        assertEquals(400, resolver.getBottom(density))

        // Hiding 800 -> 0 from a raw 850 keeps the edge at the last shown 400, then halves it.
        source.px = 800; target.px = 0; current.px = 850
        assertEquals(400, resolver.getBottom(density))
        current.px = 450
        assertEquals(200, resolver.getBottom(density))
    }
}
