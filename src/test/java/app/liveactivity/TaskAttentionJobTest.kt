package app.liveactivity

import android.content.Intent
import app.notification.SignedInHost
import app.startup2.AppComponent
import com.alnevio.mobile.AlnevioApplication
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.features.notification.liveactivity.TaskAttentionActionReceiver
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppHost.Host::class)
@AppHost.Served
class TaskAttentionJobTest {
    @Test
    fun anAttentionActionSendsTheDecisionToTheTask() {
        val host = SignedInHost.signIn()
        val app = RuntimeEnvironment.getApplication()
        val token = ((app as AlnevioApplication).generatedComponent() as AppComponent).authSessionManager().currentSession!!.accessToken
        // One of Ada's seeded tasks at the stand-in.
        val http = OkHttpClient()
        fun get(path: String) = JSONObject(http.newCall(Request.Builder().url(AppHost.backend!!.url() + path)
            .header("Authorization", "Bearer $token").build()).execute().body.string())
        val sessionId = get("api/v1/remote/sessions?offset=0&limit=20").toString().let { Regex("\"session_id\":\"(cse_\\w+)\"").find(it)!!.groupValues[1] }
        val intent = Intent(app, TaskAttentionActionReceiver::class.java).putExtra("session_id", sessionId).putExtra("request_id", "req-1")
            .putExtra("action", "ALLOW").putExtra("generation_id", "gen-1").putExtra("sequence", 3L)
        app.sendBroadcast(intent)
        var events = ""
        repeat(50) { if ("control_response" !in events) { host.runFor(100); events = get("api/v1/remote/sessions/$sessionId/events").toString() } }
        assertTrue(events, events.contains("control_response") && events.contains("req-1"))
    }
}
