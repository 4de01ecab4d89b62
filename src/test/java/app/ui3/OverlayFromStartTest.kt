package app.ui3

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The overlay layer from the start: in the wide layout device management's device editor opens as a panel over the screen, and back closes it while the screen stays. */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w900dp-h600dp")
class OverlayFromStartTest {
    @Test
    fun theDeviceEditorOpensOverTheScreenAndBackClosesIt() {
        val shell = SignedInShell()
        shell.say("tap Menu")
        shell.say("tap Device management")
        shell.until("button \"Edit robolectric\"")
        shell.say("tap Edit robolectric")
        val overlay = shell.until("Display name").joinToString("\n")
        assertTrue(overlay, "Display name" in overlay && "button \"Add\"" in overlay)
        shell.say("wait 1500")
        shell.say("back")
        val page = shell.say("wait 300")
        assertTrue(page, "Display name" !in page && "button \"Edit robolectric\"" in page)
    }
}
