package app.ui3

import app.diagnostics.AppLogger
import app.diagnostics.Logger2
import com.alnevio.mobile.AppHost
import java.util.concurrent.CopyOnWriteArrayList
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
    private val logs = CopyOnWriteArrayList<String>()

    private fun AppHost.until(shown: String): List<String> {
        repeat(60) { if (screen().any { shown in it }) return screen(); runFor(100) }
        return screen()
    }

    private fun AppHost.say(command: String): String = answer(command).also { println(it) }

    @Test
    fun menuOpensTheDrawerItsEntriesOpenTheirScreensAndBackClosesIt() {
        run {
            AppLogger.logger = object : Logger2 {
                override fun logDebug(tag: String, message: String, throwable: Throwable?) { logs += message }
                override fun logError(tag: String, message: String, throwable: Throwable?) { logs += message }
                override fun logInfo(tag: String, message: String, throwable: Throwable?) { logs += message }
                override fun logWarn(tag: String, message: String, throwable: Throwable?) { logs += message }
            }
            val host = AppHost()
            host.launch()
            host.until("Continue")
            host.say("type #1 ada@example.com")
            host.say("tap Continue")
            host.until("field \"#2\"")
            host.say("type #2 ada-password\\n")
            host.until("button \"Menu\"")
            // The drawer's host logs its placement once the workspace page is on screen.
            repeat(50) { if (logs.none { "placement=Full ready=true" in it }) host.runFor(100) }

            val opened = host.say("tap Menu")
            for (line in listOf("text \"Ada\"", "text \"ada@example.com\"", "button \"Automations\"", "button \"Archived\"",
                "button \"Device management\"", "button \"Invite\"", "button \"Settings\"")) {
                assertTrue(opened, line in opened)
            }
            val closed = host.say("back")
            assertTrue(closed, "button \"Menu\"" in closed && "button \"Automations\"" !in closed)

            host.say("tap Menu")
            host.say("tap Settings")
            val settings = host.say("wait 300")
            assertTrue(settings, "button \"Account and security\"" in settings && "button \"Automations\"" !in settings)
            assertTrue(logs.joinToString("\n"), logs.any { "navigation_drawer route=settings mode=Full" in it })
            host.say("back")
            val list = host.say("wait 300")
            assertTrue(list, "button \"Menu\"" in list)
            assertFalse(list, "Account and security" in list)
        }
    }
}
