package app.ui3

import app.session2.SessionsFromStart.createSession
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The navigation drawer from the start: signed in as Ada, the task list's Menu opens it over the list with her account
 * and its entries and her tasks; back closes it, and each entry opens its page, from which back returns to the list.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class DrawerFromStartTest {
    @Test
    fun menuOpensTheDrawerItsEntriesOpenTheirScreensAndBackClosesIt() {
        createSession(AppHost.backend!!, "Drawer task")
        val shell = SignedInShell()
        shell.until("Drawer task")
        val opened = shell.say("tap Menu")
        // The drawer's session list (DrawerSlot kind 1) lists Ada's tasks under its entries; the list behind is hidden.
        assertTrue(opened, "\"Drawer task\"" in opened)
        for (line in listOf("text \"Ada\"", "text \"ada@example.com\"", "button \"Automations\"", "button \"Archived\"",
            "button \"Device management\"", "button \"Invite\"", "button \"Settings\"")) {
            assertTrue(opened, line in opened)
        }
        shell.say("back")
        // The sheet slides out; the list behind it is read again once it has.
        val closed = shell.until("button \"Menu\"").joinToString("\n")
        assertTrue(closed, "button \"Menu\"" in closed && "button \"Automations\"" !in closed)

        // Each entry's page, as the screen shows it once opened.
        val pages = listOf(
            "Automations" to "text \"Automations\"",
            "Settings" to "button \"Account and security\"",
            "Device management" to "button \"Add\"",
            "Invite" to "/activities\"",
        )
        for ((entry, page) in pages) {
            shell.say("tap Menu")
            shell.say("tap $entry")
            shell.until(page)
            val shown = shell.say("wait 1500")
            assertTrue(shown, page in shown && "button \"Menu\"" !in shown && "button \"Automations\"" !in shown)
            shell.say("back")
            shell.until("button \"Menu\"")
            val list = shell.say("wait 600")
            assertTrue(list, "button \"Menu\"" in list)
            assertFalse(list, page in list)
        }
        for (route in listOf("automations", "settings", "device-management", "invitation-activities")) {
            assertTrue(route, shell.logs.any { "navigation_drawer route=$route mode=Full" in it })
        }
        // The archive opens over the list.
        shell.say("tap Menu")
        shell.say("tap Archived")
        val archive = shell.until("text \"Archive\"").joinToString("\n")
        assertTrue(archive, "text \"Archive\"" in archive && shell.logs.any { "route target=archive code=SUCCESS" in it })
    }
}
