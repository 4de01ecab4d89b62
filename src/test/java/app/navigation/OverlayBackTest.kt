package app.navigation

import app.chat.showPanel
import network.protocol.attach
import network.protocol.onBack
import network.protocol.topFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The overlay layer's back: it closes the top panel and tells its owner, but not while the panel refuses (a device being added). */
@RunWith(RobolectricTestRunner::class)
class OverlayBackTest {
    @Test
    fun backClosesTheTopPanelUnlessItRefuses() {
        val overlays = OverlayManager()
        overlays.attach(NavScope.Global)
        var adding = true
        var dismissed = 0
        overlays.showPanel("__device_editor__1", NavScope.Global, { dismissed++ }, { adding }) {}
        val panel = overlays.topFor(NavScope.Global)!!
        overlays.onBack(panel)
        assertSame(panel, overlays.topFor(NavScope.Global))
        assertEquals(0, dismissed)
        adding = false
        overlays.onBack(panel)
        assertNull(overlays.topFor(NavScope.Global))
        assertEquals(1, dismissed)
    }
}
