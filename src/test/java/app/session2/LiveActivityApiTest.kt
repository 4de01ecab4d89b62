package app.session2

import app.account.DeviceNotFoundException
import app.account.ServiceFailure
import app.account.StaleState
import app.auth3.AuthSessionInitializer
import app.credentials.CredentialStore
import app.feedback.ApiClient
import app.feedback.ApiService
import app.liveactivity.ActivityReportState
import app.liveactivity.ClientActivityReport
import app.liveactivity.NotRenderedReason
import app.liveactivity.NotificationProvider
import com.squareup.moshi.Moshi
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveActivityApiTest {
    private val server = MockWebServer()
    private lateinit var api: LiveActivityApi

    @Before
    fun start() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        AuthSessionInitializer()
        val moshi = Moshi.Builder().build()
        val client = ApiClient(ApiService(OkHttpClient()), moshi, Dispatchers.Unconfined, CredentialStore(), { server.url("/").toString() }, { emptyMap() })
        api = LiveActivityApi(client, moshi)
    }

    @After
    fun stop() = server.close()

    private fun answer(code: Int, body: String = "") = server.enqueue(MockResponse.Builder().code(code).body(body).build())

    private fun sent() = server.takeRequest().let { "${it.method} ${it.target}" }

    @Test
    fun errorStatusesBecomeTheAccountFailures() {
        answer(401)
        answer(404)
        assertEquals("AUTH_REQUIRED", assertThrows(ServiceFailure::class.java) { runBlocking { api.fetchSnapshot("dev-1") } }.message)
        assertThrows(DeviceNotFoundException::class.java) { runBlocking { api.deleteCapability("dev-1") } }
        assertEquals("GET /api/v1/remote/mobile/me/devices/dev-1/task-live-activity", sent())
        assertEquals("DELETE /api/v1/remote/mobile/me/devices/dev-1/live-activity-capabilities/android", sent())
    }

    @Test
    fun aConflictOnAReportIsStaleAndNoContentIsNoActivity() {
        answer(409)
        answer(204)
        val report = ClientActivityReport(ActivityReportState.ACTIVE, 3L, NotificationProvider.ORDINARY, NotRenderedReason.RENDERED)
        assertSame(StaleState.instance, runBlocking { api.reportClientActivity("dev-1", "gen-1", report) })
        assertNull(runBlocking { api.fetchSnapshot("dev-1") })
    }

    @Test
    fun aSnapshotBodyThatIsNotJsonIsAContractFailure() {
        answer(200, "not json")
        assertEquals("INVALID_CONTRACT", assertThrows(ServiceFailure::class.java) { runBlocking { api.fetchSnapshot("dev-1") } }.message)
    }
}
