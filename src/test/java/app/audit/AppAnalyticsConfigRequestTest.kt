package app.audit

import app.credentials.CredentialStore
import app.feedback.ApiClient
import app.feedback.ApiService
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class AppAnalyticsConfigRequestTest {
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val client = ApiClient(ApiService(OkHttpClient()), Moshi.Builder().build(), Dispatchers.IO, CredentialStore(), { "" }) { emptyMap() }

    @After
    fun stop() = server.close()

    @Test
    fun policyFetchIsAGetToTheGivenUrlCarryingTheTokenAsBearer() = runBlocking {
        server.enqueue(MockResponse.Builder().code(200).body("""{"enabled":true}""").build())
        val url = server.url("/audit/config?org=7").toString()

        assertEquals("""{"enabled":true}""", appAnalyticsConfigRequest(client, url, "tok").body)

        val withToken = server.takeRequest()
        assertEquals("GET", withToken.method)
        assertEquals("/audit/config?org=7", withToken.target)
        assertEquals("Bearer tok", withToken.headers["Authorization"])
    }
}
