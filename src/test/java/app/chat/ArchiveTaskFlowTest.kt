package app.chat

import app.auth3.AuthSessionInitializer
import app.auth3.EndpointConfig
import app.credentials.CredentialStore
import app.diagnostics.AppLocalization
import app.feedback.ApiClient
import app.feedback.ApiHttpClientFactory
import app.feedback.ApiService
import app.feedback.UserAgentInterceptor
import app.feedback.UserAgentProvider
import app.model.ConnectionState2
import app.model.ConversationThread
import app.model.DeploymentProfile
import app.model.ServiceAccessContext
import app.model.ServiceEndpointOverrides
import app.model.SessionStatus
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import com.squareup.moshi.Moshi
import java.net.InetAddress
import java.time.Instant
import android.os.Looper
import app.navigation.NavScope
import app.navigation.NavigationController
import app.navigation.OverlayOptions
import kotlinx.coroutines.MainScope
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The list's archive (ArchiveTaskFlow): the session service is asked, and only its answer marks the listed task archived. */
@RunWith(RobolectricTestRunner::class)
class ArchiveTaskFlowTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        server.close()
        EndpointConfig.overrideConfig = ServiceAccessContext.DEFAULT
    }

    private fun listed(vararg answers: Int): ChatViewModel {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val local = server.url("/").toString()
        EndpointConfig.overrideConfig = ServiceAccessContext(
            DeploymentProfile.OFFICIAL_DEFAULT, null, ServiceEndpointOverrides(local, local, local, local, local, local, local), 7,
        )
        answers.forEach { server.enqueue(MockResponse.Builder().code(it).body("{}").build()) }
        val store = CredentialStore()
        store.updateIfGeneration(0L) { it.copy(accessToken = "tok") }
        val session = AuthSessionInitializer()
        val http = ApiHttpClientFactory(UserAgentInterceptor(UserAgentProvider(session), session)).client
        val moshi = Moshi.Builder().build()
        return ChatViewModel().apply {
            sessionRepository = RemoteSessionRepository(ApiClient(ApiService(http), moshi, Dispatchers.IO, store, EndpointConfig::getApiBaseUrl) { emptyMap() }, moshi)
            submitThreads(listOf(task))
        }
    }

    private val task = ConversationThread(
        id = "cse_1", title = "Rename the photo files", conversationCode = "", deviceName = "Android", deviceModel = "", deviceSymbol = "",
        ownerName = "Ada", summary = "", lastActivityAt = Instant.EPOCH, unread = false, relatedFilesCount = 0,
        status = ConnectionState2.ACTIVE, phase = SessionStatus.COMPLETED, tags = emptyList(), messages = emptyList(),
    )

    @Test
    fun anArchivedTaskIsArchivedAtTheServiceAndInTheList() = runBlocking {
        val viewModel = listed(200)
        viewModel.archiveTaskFlow(task)
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/api/v1/remote/sessions/cse_1/archive", request.url.encodedPath)
        assertTrue(viewModel.listedThreads.value.single().isArchived)
        assertEquals(listOf("cse_1"), viewModel.archivedSessions.value.map { it.id })
        assertTrue(viewModel.busyTaskIds.value.isEmpty())
        assertNull(viewModel.errorState.value)
    }

    @Test
    fun aRefusedArchiveLeavesTheTaskListedAndShowsTheError() = runBlocking {
        val viewModel = listed(500)
        viewModel.localization = AppLocalization(RuntimeEnvironment.getApplication())
        viewModel.archiveTaskFlow(task)
        assertNotNull(server.takeRequest())
        assertFalse(viewModel.listedThreads.value.single().isArchived)
        assertTrue(viewModel.archivedSessions.value.isEmpty())
        assertTrue(viewModel.busyTaskIds.value.isEmpty())
        assertNotNull(viewModel.errorState.value)
    }

    @Test
    fun anArchivedTaskTheListStillHoldsIsRestoredAtTheServiceAndLeavesTheArchivePage() = runBlocking {
        val viewModel = listed(200, 200)
        viewModel.archiveTaskFlow(task)
        assertNotNull(server.takeRequest())
        val pager = ArchivePagerState(viewModel, MainScope())
        pager.sheet = app.model.RemoteSessionQuery(app.model.SessionScope.None, app.model.SessionSort.DATE, archivedOnly = true)
        pager.sync(viewModel.archivedSessions.value)
        assertEquals(listOf("cse_1"), pager.visibleRows.value.map { it.id })
        val titles = ArrayList<String>()
        viewModel.pushShellEvent(viewModel.listedThreads.value.single(), pager, Titles(titles), "Untitled")
        val request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("/api/v1/remote/sessions/cse_1/unarchive", request?.url?.encodedPath)
        var left = 100
        while (pager.visibleRows.value.isNotEmpty() && left-- > 0) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(pager.visibleRows.value.isEmpty())
        // No failure's fallback message was shown.
        assertTrue(titles.isEmpty())
    }

    @Test
    fun aFinishedArchivePageLoadFreesThePagerAndAnExhaustedArchiveStopsPaging() {
        val pager = ArchivePagerState(ChatViewModel(), MainScope())
        pager.sheet = app.model.RemoteSessionQuery(app.model.SessionScope.None, app.model.SessionSort.DATE, archivedOnly = true)
        pager.startLoading()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(pager.loading.value)
        assertFalse(pager.canLoadMore)
    }

    /** The overlay navigator the archive page's restore reports a failure to, through its title. */
    private class Titles(val shown: MutableList<String>) : NavigationController {
        override fun setDuration(p0: Long) {}
        override fun setTitle(p0: String) { shown += p0 }
        override fun setAnimated(p0: Boolean) {}
        override fun putExtra(p0: NavScope, p1: String) {}
        override fun isReady() = true
        override fun isActive() = true
        override fun resolveTransition(p0: OverlayOptions) = 0L
    }
}
