package app.session2

import app.credentials.CredentialStore
import app.feedback.ApiClient
import app.feedback.ApiService
import com.squareup.moshi.Moshi
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GitHubIntegrationRepositoryTest {
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }

    @After
    fun stop() = server.close()

    // Page numbers below 1 and page sizes above 100 are clamped before the signed GET is sent.
    @Test
    fun listRepositoriesClampsPagingAndReadsHasMore() {
        val credentials = CredentialStore().apply { updateIfGeneration(0L) { it.copy(accessToken = "signed-in") } }
        val api = ApiClient(ApiService(OkHttpClient()), Moshi.Builder().build(), Dispatchers.Unconfined, credentials, { server.url("/").toString() }) { emptyMap() }
        server.enqueue(MockResponse.Builder().code(200).body("""{"repos":[],"has_more":true}""").build())

        val page = runBlocking { GitHubIntegrationRepository(api).listRepositories(0, 500) }

        assertTrue(page.hasMore)
        val request = server.takeRequest()
        assertEquals("GET /sash/api/v1/github/repos?page=1&page_size=100", "${request.method} ${request.target}")
        assertEquals("Bearer signed-in", request.headers["Authorization"])
    }
}
