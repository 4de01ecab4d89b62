package app.chat

import androidx.activity.ComponentActivity
import androidx.core.view.WindowInsetsControllerCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatusBarStylerTest {
    @Test
    fun withoutApplyColorsOnlyTheNavigationBarAppearanceChanges() {
        val window = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().window
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = false
        controller.isAppearanceLightNavigationBars = false
        val statusColor = window.statusBarColor

        StatusBarStyler(false, window, 0x112233, 0x445566, true, controller, true).run()

        assertEquals(statusColor, window.statusBarColor)
        assertFalse(controller.isAppearanceLightStatusBars)
        assertTrue(controller.isAppearanceLightNavigationBars)
    }
}
