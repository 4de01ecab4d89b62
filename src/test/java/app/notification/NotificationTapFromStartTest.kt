package app.notification

import android.app.NotificationManager
import android.content.Intent
import app.session2.SessionsFromStart.createSession
import app.ui3.SignedInShell
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.MainActivity
import com.alnevio.mobile.features.notification.AlnevioFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push about a task shows a notification whose tap opens that task (its link, delivered to MainActivity). */
@RunWith(AppHost.Host::class)
@AppHost.Served
class NotificationTapFromStartTest {
    @Test
    fun tappingATasksNotificationOpensThatTask() {
        val task = createSession(AppHost.backend!!, "Nightly build")
        val shell = SignedInShell()
        val service = Robolectric.buildService(AlnevioFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm").setMessageId("tap-1").addData("session_id", task).addData("user_id", "user_ada")
                .addData("title", "Build finished").addData("body", "All green").addData("click_action", "session").build(),
        )
        shell.host.runFor(500)
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        val shown = manager.allNotifications.single { it.extras.getCharSequence("android.title")?.toString() == "Build finished" }
        // The tap sends the notification's intent: a link to the task, for MainActivity.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals(Intent.ACTION_VIEW, tap.action)
        shell.say("open ${tap.data}")
        val opened = shell.until("text \"Nightly build\"").joinToString("\n")
        assertTrue(opened, "text \"Nightly build\"" in opened && "button \"Menu\"" !in opened)
    }
}
