package app.liveactivity

import android.app.NotificationManager
import app.chat.awaitShown
import app.chat.signInAsAda
import app.startup2.AppComponent
import com.alnevio.mobile.AlnevioApplication
import com.alnevio.mobile.AppHost
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A task awaiting approval shows its live activity with Reject and Allow; Allow, tapped on the notification, sends the
 * decision through TaskAttentionActionReceiver to the task, whose turn goes on at the stand-in.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class TaskAttentionJobTest {
    @Test
    fun anAttentionActionSendsTheDecisionToTheTask() {
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap #taskList.newTaskButton")
        host.answer("type #1 approve: archive the logs")
        host.answer("tap #composer.sendButton")
        host.awaitShown("button \"Allow once\"")
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun live() = manager.allNotifications.filter { it.channelId == "alnevio_live_channel" }
        repeat(100) { if (live().isEmpty()) host.runFor(100) }
        val actions = live().single().actions
        assertEquals(listOf("Reject", "Allow"), actions.map { it.title.toString() })
        // The user taps Allow on the notification: the system sends its intent.
        val allow = shadowOf(actions[1].actionIntent).savedIntent
        app.sendBroadcast(allow)
        val token = ((app as AlnevioApplication).generatedComponent() as AppComponent).authSessionManager().currentSession!!.accessToken
        val sessionId = allow.getStringExtra("session_id")
        fun events() = OkHttpClient().newCall(Request.Builder().url(AppHost.backend!!.url() + "api/v1/remote/sessions/$sessionId/events")
            .header("Authorization", "Bearer $token").build()).execute().body.string()
        var events = ""
        repeat(50) { if ("Ran archive the logs (" !in events) { host.runFor(100); events = events() } }
        assertTrue(events, events.contains("control_response") && events.contains(allow.getStringExtra("request_id")!!) &&
            events.contains("Ran archive the logs ("))
    }
}
