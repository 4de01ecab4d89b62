package app.ui3

import app.chat.enterCredentials
import app.chat.until
import app.session2.SessionsFromStart.createSession
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Links through `open`, resolved against the manifest's intent filters: a task's link, in the app's scheme or from a
 * trusted web host, opens that task over the drawer it closes (back returns to the list), the task list's link opens
 * the list; a link of no form the filters take reaches no app, and one they take but no page knows changes nothing.
 * Each link is handled once; one opened while signed out opens its task after the sign-in.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class DeepLinkFromStartTest {
    @Test
    fun aTaskLinkOpensTheTaskTheListLinkTheListAndAnUnknownLinkNothing() {
        val linked = createSession(AppHost.backend!!, "Linked task")
        val shell = SignedInShell()
        for (outside in listOf("alnevio-mobile://nowhere", "https://elsewhere.example/m/session/$linked")) {
            val none = shell.say("open $outside")
            assertTrue(none, "(no app opens $outside)" in none)
        }
        shell.say("open alnevio://nowhere")
        val unknown = shell.say("wait 500")
        assertTrue(unknown, "button \"Menu\"" in unknown && "This page is not available" !in unknown)
        assertTrue(shell.logs.joinToString("\n"), shell.logs.any { "URI rejected by router code=URI_NOT_ALLOWED" in it })
        assertTrue(shell.logs.none { "route target=" in it })
        for (link in listOf("alnevio-mobile://tasks/$linked", "https://app.example/m/session/$linked")) {
            // Taken while the drawer is open, the link shows its task with the drawer closed.
            shell.say("tap Menu")
            shell.say("open $link")
            val task = shell.host.until(6000) { lines -> lines.any { "text \"Linked task\"" in it } && lines.none { "button \"Menu\"" in it || "button \"Close\"" in it } }
            assertTrue(task, "text \"Linked task\"" in task && "button \"Menu\"" !in task && "button \"Close\"" !in task)
            shell.say("back")
            val back = shell.say("wait 500")
            assertTrue(back, "button \"Menu\"" in back && "Linked task" in back)
        }
        shell.say("open alnevio://task-list")
        val list = shell.say("wait 500")
        assertTrue(list, "button \"Menu\"" in list && "This page is not available" !in list)
        assertTrue(shell.logs.joinToString("\n"), shell.logs.count { "route target=tasks code=SUCCESS" in it } == 3)
        // Each link the app took is handled once.
        assertTrue(shell.logs.joinToString("\n"), shell.logs.count { "handleDeepLink: received URI" in it } == 4)
        // Signed out, a task's link waits for the sign-in and then opens its task.
        for (step in listOf("tap Menu", "tap Settings", "tap Account and security", "tap Sign out")) {
            shell.say(step)
            shell.host.runFor(1000)
        }
        shell.until("button \"Continue\"")
        shell.say("open alnevio://session/$linked")
        shell.host.enterCredentials("ada@example.com", "ada-password")
        val task = shell.host.until(10000) { lines -> lines.any { "text \"Linked task\"" in it } && lines.none { "button \"Menu\"" in it } }
        assertTrue(task, "text \"Linked task\"" in task && "button \"Menu\"" !in task)
    }
}
