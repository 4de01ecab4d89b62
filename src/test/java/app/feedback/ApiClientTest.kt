package app.feedback

import app.auth3.AuthSessionInitializer
import app.auth3.EndpointConfig
import app.credentials.CredentialStore
import app.model.DeploymentProfile
import app.model.ServiceAccessContext
import app.model.ServiceEndpointOverrides
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val server = MockWebServer()
    private val store = CredentialStore { epoch -> refreshed(epoch) }

    private fun refreshed(epoch: Long): String {
        store.updateIfGeneration(epoch) { it.copy(accessToken = "fresh") }
        return "fresh"
    }

    @Before
    fun pointEndpointsAtLocalServer() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val local = server.url("/api").toString()
        AuthSessionInitializer()
        EndpointConfig.overrideConfig = ServiceAccessContext(
            DeploymentProfile.OFFICIAL_DEFAULT, null, ServiceEndpointOverrides(local, local, local, local, local, local, local), 7,
        )
    }

    @After
    fun stop() {
        server.close()
        EndpointConfig.overrideConfig = ServiceAccessContext.DEFAULT
    }

    private fun client(): ApiClient {
        val session = AuthSessionInitializer()
        val http = ApiHttpClientFactory(UserAgentInterceptor(UserAgentProvider(session), session)).client
            .newBuilder().addInterceptor(RemoteApiVersionInterceptor()).build()
        return ApiClient(ApiService(http), Moshi.Builder().build(), Dispatchers.IO, store, EndpointConfig::getApiBaseUrl) { mapOf("X-Client" to "android") }
    }

    private fun answer(code: Int, body: String) = server.enqueue(MockResponse.Builder().code(code).body(body).build())

    @Test
    fun requestCarriesInterceptorHeadersAndJsonIsDecoded() = runBlocking {
        store.updateIfGeneration(0L) { it.copy(accessToken = "tok") }
        answer(200, """{"name":"ada","tasks":2}""")
        val response = client().executeRequest("/v1/me", mapOf("q" to "1"))
        val decoded = client().moshi.adapter(Map::class.java).fromJson(response.body)
        assertEquals(mapOf("name" to "ada", "tasks" to 2.0), decoded)
        val request = server.takeRequest()
        assertEquals("/api/v1/me?q=1", request.target)
        assertEquals("Bearer tok", request.headers["Authorization"])
        assertEquals("android", request.headers["X-Client"])
        assertEquals("7", request.headers["X-Alnevio-Remote-Api-Version"])
        assertTrue(request.headers["User-Agent"]!!.contains("AlnevioMobile"))
    }

    @Test
    fun errorStatusBecomesUnexpectedStatusException() {
        answer(503, "busy")
        val error = assertThrows(UnexpectedStatusException::class.java) { runBlocking { client().executeRequest("/v1/me") } }
        assertEquals(503, error.code)
        assertEquals("busy", error.responseBody)
    }

    @Test
    fun unauthorizedIsRetriedOnceWithTheRefreshedToken() = runBlocking {
        store.updateIfGeneration(0L) { it.copy(accessToken = "old") }
        answer(401, "")
        answer(200, "{}")
        assertEquals(200, client().executeRequest("/v1/me").code)
        assertEquals("Bearer old", server.takeRequest().headers["Authorization"])
        assertEquals("Bearer fresh", server.takeRequest().headers["Authorization"])
    }

    @Test
    fun blankBaseUrlIsRefusedBeforeAnyRequest() {
        EndpointConfig.overrideConfig = ServiceAccessContext(DeploymentProfile.OFFICIAL_DEFAULT, null, ServiceEndpointOverrides("", "", "", "", "", "", ""), 7)
        assertThrows(InvalidBaseUrlException::class.java) { runBlocking { client().executeRequest("/v1/me") } }
        assertEquals(0, server.requestCount)
    }
}
