package app.cytalio

import app.auth3.AuthSessionManager
import app.feedback.ApiClient
import app.startup2.AppComponent
import com.alnevio.mobile.AlnevioApplication
import com.alnevio.mobile.AppHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * Signed in as Ada over https, the qbot repository the app's graph builds (key 100's data loader) reaches the bots at
 * the stand-in: a message is admitted, the bot's reply is listed as unread, and reading it clears the count.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class QbotStandInTest {
    @Test
    fun aMessageIsAnsweredAndReadingTheReplyClearsTheUnreadCount() {
        val host = AppHost()
        fun waitFor(shown: (List<String>) -> Boolean) = repeat(100) { if (!shown(host.screen())) host.runFor(100) }
        host.launch()
        host.settle()
        waitFor { lines -> lines.any { it.startsWith("field ") } }
        host.answer("type #1 ada@example.com")
        host.answer("tap Continue")
        waitFor { lines -> lines.count { it.startsWith("field ") } == 2 }
        host.answer("type #2 ada-password\\n")
        waitFor { lines -> lines.any { "Rename the photo files" in it } }
        val graph = (RuntimeEnvironment.getApplication() as AlnevioApplication).generatedComponent() as AppComponent
        val api = graph.binding92.get() as ApiClient
        val sessions = graph.settingsHandlers.get() as AuthSessionManager
        // The first commit holds no request that creates a bot (ChatMessageRepository); the test makes one.
        val botId = call(host) {
            JSONObject(api.executeRequest("/api/v1/qbot/initialize", "POST", "{\"display_name\":\"Helper\"}").body).getString("bot_id")
        }
        val repository = call(host) { AppComponent.newDataLoader(graph).refreshProfile(botId) }
        val owner = SourceKey(sessions.getSessionSnapshot()!!, api.currentBaseUrl())

        val admission = call(host) { repository.sendInput("{\"events\":[{\"event_type\":\"user\",\"payload\":{\"message\":{\"type\":\"message\",\"role\":\"user\",\"content\":[{\"type\":\"text\",\"text\":\"Water the beds\"}]}}}]}") }
        assertTrue(admission.id.isNotBlank())
        val listed = call(host) { repository.fetchBotListPage(owner, null) }
        assertEquals(listOf(botId), listed.bots.map { it.botId })
        assertEquals(1L, listed.totalUnreadCount)
        val reply = call(host) { repository.fetchVmPage(emptyMap()) }.data.first()
        assertEquals("assistant", reply.role)
        assertEquals(0L, call(host) { repository.readItem(reply.id) }.unread.count)
        assertEquals(0L, call(host) { repository.fetchBotListPage(owner, null) }.totalUnreadCount)
    }

    /** Runs [block] off the main thread while the main looper keeps running, as the app's own calls expect. */
    private fun <T> call(host: AppHost, block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        while (!result.isCompleted) host.runFor(50)
        return runBlocking { result.await() }
    }
}
