package app.ui3

import app.ui.NavigationDrawerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuNavigatorTest {
    @Test
    fun menuOpensTheHostedDrawerElseCallsTheFallback() {
        val drawer = NavigationDrawerState()
        MenuNavigator(drawer, homeShellNoOp, 1).invoke()
        assertTrue(drawer.isOpen())
        assertEquals("menu", drawer.transitionState.value?.second)
        var fallbacks = 0
        MenuNavigator(null, { fallbacks++ }, 1).invoke()
        assertEquals(1, fallbacks)
    }
}
