package app.notification

import android.app.NotificationManager
import android.content.Context
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.features.notification.AlnevioFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppHost.Host::class)
@AppHost.Served
class PushJobTest {
    @Test
    fun aSessionPushShowsItsNotificationOnlyToItsUser() {
        val host = SignedInHost.signIn()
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
}
