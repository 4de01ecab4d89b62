package app.ui3

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The navigation drawer from the start: signed in as Ada, the task list's Menu opens it over the list. */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class DrawerFromStartTest {
    @Test
    fun menuOpensTheDrawerItsEntriesOpenTheirScreensAndBackClosesIt() {
        val shell = SignedInShell()
        val opened = shell.say("tap Menu")
        for (line in listOf("text \"Ada\"", "text \"ada@example.com\"", "button \"Automations\"", "button \"Archived\"",
            "button \"Device management\"", "button \"Invite\"", "button \"Settings\"")) {
            assertTrue(opened, line in opened)
        }
        val closed = shell.say("back")
        assertTrue(closed, "button \"Menu\"" in closed && "button \"Automations\"" !in closed)

        shell.say("tap Menu")
        shell.say("tap Settings")
        val settings = shell.say("wait 300")
        assertTrue(settings, "button \"Account and security\"" in settings && "button \"Automations\"" !in settings)
        assertTrue(shell.logs.joinToString("\n"), shell.logs.any { "navigation_drawer route=settings mode=Full" in it })
        shell.say("back")
        val list = shell.say("wait 300")
        assertTrue(list, "button \"Menu\"" in list)
        assertFalse(list, "Account and security" in list)
    }
}
