package app.notification

import android.app.NotificationManager
import android.content.Context
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.features.notification.AlnevioFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.io.OutputStream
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
        val host = SignedInHost.signIn()
        val service = Robolectric.buildService(AlnevioFirebaseMessagingService::class.java).create().get()
        val log = ByteArrayOutputStream()
        val err = System.err
        System.setErr(PrintStream(object : OutputStream() {
            override fun write(b: Int) { err.write(b); synchronized(log) { log.write(b) } }
        }, true))
        try {
            service.onNewToken("fcm-token-1")
            repeat(50) { if ("/push-tokens -> 200" !in log.toString()) Thread.sleep(100) }
        } finally {
            System.setErr(err)
        }
        // The stand-in's own log of what it answered.
        assertTrue(log.toString(), Regex("PUT \\S+/api/v1/mobile/devices/md_\\w+/push-tokens -> 200").containsMatchIn(log.toString()))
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
