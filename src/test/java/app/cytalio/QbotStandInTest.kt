package app.cytalio

import app.auth3.AuthSessionManager
import app.audit.AuditLog
import app.chat.signInAsAda
import app.chat.until
import app.feedback.ApiClient
import app.feedback.ArtifactClient
import app.startup2.AppComponent
import com.alnevio.mobile.AlnevioApplication
import com.alnevio.mobile.AppHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.io.File
import org.junit.Assert.assertEquals
import profiles.createChangeRequest
import requests.RequestFactory
import requests.RequestSource
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * Signed in as Ada over https, the qbot repository the app's graph builds (key 100's data loader) reaches the bots at
 * the stand-in: a message is admitted, the bot's reply is listed as unread, and reading it clears the count; a reply that
 * quotes the answer has the quote chain back to it; a rename
 * through the profile source (key 205) is saved and listed; a paused bot answers once resumed (the settings repository
 * of graph key 206's connector); a schedule is listed, paused, unpaused and deleted; a delivered file is listed among
 * the bot's artifacts and opens (ArtifactDownloader); a deleted bot leaves the list.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class QbotStandInTest {
    private val host = AppHost()

    /** Signs in as Ada through the sign-in screens, then makes a bot at the stand-in and returns its id. */
    private fun signInWithBot(): String {
        host.signInAsAda(closeCampaign = false)
        host.until(10000) { lines -> lines.any { "Rename the photo files" in it } }
        val api = graph().binding92.get() as ApiClient
        // The app holds no request that creates a bot (ChatMessageRepository); the test makes one.
        return call {
            JSONObject(api.executeRequest("/api/v1/qbot/initialize", "POST", "{\"display_name\":\"Helper\"}").body).getString("bot_id")
        }
    }

    private fun graph() = (RuntimeEnvironment.getApplication() as AlnevioApplication).generatedComponent() as AppComponent

    private fun message(text: String, replyTo: String? = null) =
        "{\"events\":[{\"event_type\":\"user\",\"payload\":{\"message\":{\"type\":\"message\",\"role\":\"user\"," +
            "\"content\":[{\"type\":\"text\",\"text\":\"$text\"}]}" +
            (replyTo?.let { ",\"qbot\":{\"client_type\":\"mobile\",\"reply_to_item_id\":\"$it\"}" } ?: "") + "}}]}"

    /**
     * One sign-in for the whole test: the app keeps its session in static state, so a second test in this JVM would
     * not start at the sign-in screen.
     */
    @Test
    fun aBotAnswersAQuoteChainsItsRenameIsListedItPausesAndResumesItsSchedulesChangeItsFilesOpenAndADeletedBotLeavesTheList() {
        val botId = signInWithBot()
        val graph = graph()
        val api = graph.binding92.get() as ApiClient
        val owner = SourceKey((graph.settingsHandlers.get() as AuthSessionManager).getSessionSnapshot()!!, api.currentBaseUrl())
        val repository = call { AppComponent.newDataLoader(graph).refreshProfile(botId) }

        assertTrue(call { repository.sendInput(message("Water the beds")) }.id.isNotBlank())
        val listed = call { repository.fetchBotListPage(owner, null) }
        assertEquals(listOf(botId), listed.bots.map { it.botId })
        assertEquals(1L, listed.totalUnreadCount)
        val reply = call { repository.fetchVmPage(emptyMap()) }.data.first()
        assertEquals("assistant", reply.role)
        assertEquals(0L, call { repository.readItem(reply.id) }.unread.count)
        assertEquals(0L, call { repository.fetchBotListPage(owner, null) }.totalUnreadCount)
        // A reply quoting the bot's answer: its quote chain runs from the reply to the quoted answer.
        call { repository.sendInput(message("And the roses?", replyTo = reply.id)) }
        val quoting = call { repository.fetchVmPage(emptyMap()) }.data.first { it.role == "user" }
        assertEquals(reply.id, quoting.summary.quote?.itemId)
        assertEquals(listOf(quoting.id, reply.id), call { repository.getQuoteChain(quoting.id) }.data.map { it.id })
        val answer = call { repository.fetchVmPage(emptyMap()) }.data.first()
        call { repository.readItem(answer.id) }

        val marker = call { (graph.binding205.get() as ProfileRepository).openMarker(botId) }
        val version = call { marker.fetchProfile() }.version
        val renamed = call { marker.submit(createChangeRequest(RequestFactory(RequestSource()), version, name = "Garden helper")) }
        assertEquals("Garden helper", renamed.name)
        assertEquals(listOf("Garden helper"), call { repository.fetchBotListPage(owner, null) }.bots.map { it.displayName })

        val settings = call { (graph.binding206.get() as QbotConnector).openSession(botId) }
        assertEquals("paused", call { settings.setRunState(resume = false) }.status)
        call { settings.session.sendInput(message("Plant the tulips")) }
        assertEquals(0L, call { settings.session.fetchBotListPage(owner, null) }.totalUnreadCount)
        assertEquals("active", call { settings.setRunState(resume = true) }.status)
        assertEquals(1L, call { settings.session.fetchBotListPage(owner, null) }.totalUnreadCount)
        // A message that asks for a follow-up makes the bot schedule one (the stand-in's rule): paused, unpaused, deleted.
        call { settings.session.sendInput(message("every morning: water the beds")) }
        val schedule = call { settings.session.listSchedules(FilterMode.All, null) }.items.single()
        assertEquals("every morning", schedule.rule)
        val paused = call { settings.session.setPaused(schedule.id, schedule.updatedAt!!, false) }
        assertEquals(listOf(schedule.id), call { settings.session.listSchedules(FilterMode.Paused, null) }.items.map { it.id })
        assertEquals("active", call { settings.session.setPaused(schedule.id, paused.updatedAt!!, true) }.status)
        call { settings.session.deleteSchedule(schedule.id) }
        assertTrue(call { settings.session.listSchedules(FilterMode.All, null) }.items.isEmpty())

        // A message that asks for a file makes the bot deliver one: it is listed among the bot's artifacts and opens.
        call { settings.session.sendInput(message("write notes.txt: Water the beds at nine")) }
        val sessions = graph.settingsHandlers.get() as AuthSessionManager
        val client = graph.binding89.get() as ArtifactClient
        val artifacts = QbotArtifactRepository(
            api, sessions, sessions.getSessionSnapshot()!!, api.currentBaseUrl(), graph.taskRunnerProvider.get() as AttachmentCache,
            client, null, false, graph.binding95.get() as ProfileCache, botId, graph.searchProvider.get() as AuditLog,
        )
        val delivered = call { artifacts.listArtifacts("") }.artifacts.single()
        assertEquals("notes.txt", delivered.name)
        val file = File.createTempFile("artifact", ".txt").apply { deleteOnExit() }
        assertEquals("text/plain", call { ArtifactDownloader(file, {}, { artifacts.getArtifact(delivered.ref) }, client, {}).download() })
        assertEquals("Water the beds at nine", file.readText())

        var stopped = false
        call { settings.deleteSettings { stopped = true } }
        assertTrue(stopped)
        assertEquals(emptyList<String>(), call { settings.session.fetchBotListPage(owner, null) }.bots.map { it.botId })
    }

    /** Runs [block] off the main thread while the main looper keeps running, as the app's own calls expect. */
    private fun <T> call(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        while (!result.isCompleted) host.runFor(50)
        return runBlocking { result.await() }
    }
}
