package app.notification

import android.app.NotificationManager
import android.content.Context
import backend.Backend
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.features.notification.AlnevioFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppHost.Host::class)
class PushJobTest {
    @Test
    fun aSessionPushShowsItsNotificationOnlyToItsUser() {
        signIn()
        val service = Robolectric.buildService(AlnevioFirebaseMessagingService::class.java).create().get()
        fun push(id: String, user: String, title: String) = service.onMessageReceived(
            RemoteMessage.Builder("app@fcm").setMessageId(id)
                .addData("session_id", "s-$id").addData("user_id", user).addData("title", title).addData("body", "All green").build(),
        )
        // A push addressed to another account is dropped by the account gate.
        push("1", "user_grace", "Not for Ada")
        push("2", "user_ada", "Build finished")
        host.runFor(500)
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(manager).allNotifications
        assertEquals(listOf("Build finished"), shown.map { it.extras.getCharSequence("android.title")?.toString() })
    }

    companion object {
        private lateinit var backend: Backend
        val host = AppHost()

        /** Signs the seeded user in through the sign-in screen, as the start command does. */
        fun signIn() {
            host.launch()
            host.settle()
            host.runFor(1500)
            for (step in listOf("type #1 ada@example.com", "tap Continue", "wait 3000", "type #2 ada-password\\n", "wait 4000")) host.answer(step)
        }

        @BeforeClass @JvmStatic
        fun start() {
            backend = Backend.start(0, File("stubs/backend/accounts.json"))
            System.setProperty("apphost.backend", backend.url())
        }

        @AfterClass @JvmStatic
        fun stop() {
            System.clearProperty("apphost.backend")
            backend.close()
        }
    }
}
