package app.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.Density
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PaletteAndInsetsTest {
    private fun lum(v: Long) = Color(v.toULong()).luminance()

    @Test
    fun textRolesKeepTheirContrastInBothSchemes() {
        for (s in listOf(ColorSchemes.LightScheme, ColorSchemes.DarkScheme)) {
            val bg = lum(s.background)
            val contrast = { v: Long -> Math.abs(lum(v) - bg) }
            assertTrue(contrast(s.textPrimary) > contrast(s.textSecondary))
            assertTrue(contrast(s.textPrimary) > contrast(s.textDisabled))
            val err = Color(s.error.toULong())
            assertTrue(err.red > err.green && err.red > err.blue)
        }
        assertTrue(lum(ColorSchemes.LightScheme.textPrimary) < lum(ColorSchemes.DarkScheme.textPrimary))
    }

    private fun bottom(px: Int) = WindowInsets(0, 0, 0, px)

    @Test
    fun bottomPaddingTakesStartOnlyWhenItExceedsBoth() {
        val d = Density(1f)
        assertEquals(30, InsetsCalculator(bottom(10), d, bottom(30), bottom(20), 0).invoke())
        assertEquals(10, InsetsCalculator(bottom(10), d, bottom(5), bottom(20), 0).invoke())
        assertEquals(0, InsetsCalculator(bottom(0), d, bottom(30), bottom(20), 0).invoke())
        assertEquals(true, InsetsCalculator(bottom(0), d, bottom(0), bottom(0), 1).invoke())
    }

    @Test
    fun negativeInsetsCountAsZeroOnlyWhenPicking() {
        val d = Density(1f)
        assertEquals(0, InsetsCalculator(bottom(-5), d, bottom(-1), bottom(0), 0).invoke())
        assertEquals(false, InsetsCalculator(bottom(-5), d, bottom(0), bottom(0), 1).invoke())
    }
}
