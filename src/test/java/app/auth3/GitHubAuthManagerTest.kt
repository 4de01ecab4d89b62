package app.auth3

import android.net.Uri
import app.credentials.CredentialStore
import app.feedback.ApiClient
import app.feedback.ApiService
import app.session2.GitHubIntegrationRepository
import com.squareup.moshi.Moshi
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockWebServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GitHubAuthManagerTest {
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }

    @After
    fun stop() = server.close()

    // A redirect whose state is not the one issued with the current URL is refused before any code reaches the server.
    @Test
    fun callbackWithUnknownStateIsRefusedWithoutServerCall() {
        val api = ApiClient(ApiService(OkHttpClient()), Moshi.Builder().build(), Dispatchers.Unconfined, CredentialStore(), { server.url("/").toString() }) { emptyMap() }
        val manager = GitHubAuthManager(GitHubIntegrationRepository(api))

        val result = runBlocking { manager.handleCallback(Uri.parse("alnevio://github/callback?code=abc&state=replayed")) }

        assertNull(result)
        assertEquals(0, server.requestCount)
    }
}
