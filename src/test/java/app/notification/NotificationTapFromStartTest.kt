package app.notification

import app.chat.until
import app.session2.SessionsFromStart.createSession
import app.ui3.SignedInShell
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A push about a task, come while the app has no activity open (back closed it), shows a notification whose tap opens
 * that task (its link, delivered to MainActivity).
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class NotificationTapFromStartTest {
    @Test
    fun tappingATasksNotificationOpensThatTask() {
        val task = createSession(AppHost.backend!!, "Nightly build")
        val shell = SignedInShell()
        assertTrue(shell.say("back").contains("(no activity)"))
        val pushed = shell.say("push session_id=$task user_id=user_ada title=\"Build finished\" body=\"All green\" click_action=session")
        assertTrue(pushed, "notification 1 \"Build finished: All green\"" in pushed)
        shell.say("notification 1")
        val opened = shell.host.until(6000) { lines -> lines.any { "text \"Nightly build\"" in it } && lines.none { "button \"Menu\"" in it } }
        assertTrue(opened, "text \"Nightly build\"" in opened && "button \"Menu\"" !in opened)
        // The tap took the notification away (it cancels itself).
        assertTrue(shell.say("notification 1").contains("error: notification 1 is no longer shown"))
    }
}
