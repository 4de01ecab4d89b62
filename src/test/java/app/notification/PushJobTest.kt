package app.notification

import android.app.NotificationManager
import android.content.Context
import app.ui3.SignedInShell
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.features.notification.AlnevioFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppHost.Host::class)
@AppHost.Served
class PushJobTest {
    @Test
    fun signedInTheTokenIsRegisteredAndAPushShowsOnlyToItsUser() {
        val host = SignedInShell().host
        val service = Robolectric.buildService(AlnevioFirebaseMessagingService::class.java).create().get()
        val log = SignedInHost.standInLog {
            service.onNewToken("fcm-token-1")
            repeat(50) { host.runFor(100) }
        }
        // The stand-in's own log of what it answered.
        assertTrue(log, Regex("PUT \\S+/api/v1/mobile/devices/md_\\w+/push-tokens -> 200").containsMatchIn(log))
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
}
