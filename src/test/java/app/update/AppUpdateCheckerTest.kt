package app.update

import app.credentials.CredentialStore
import app.diagnostics.AppLocalization
import app.download.ApkDownloadManager
import app.download.LanguageHolder
import app.download.SelfAppUpdateLauncher
import app.feedback.ApiClient
import app.feedback.ApiService
import app.model.AppUpdateInfo
import app.telemetry.NoOpEventSink
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class AppUpdateCheckerTest {
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }

    @After
    fun stop() = server.close()

    @Test
    fun silentCheckOffersTheUpdateButASuppressedOneDoesNotPopUp() = runBlocking {
        server.enqueue(
            MockResponse.Builder().code(200).body(
                """{"has_update":true,"force_update":false,"latest_version_code":43,"latest_version_name":"4.3",""" +
                    """"update_description":"","download_url":"https://x/app.apk","md5":"","min_supported_version_code":1}""",
            ).build(),
        )
        val baseUrl = server.url("/").toString()
        val client = ApiClient(ApiService(OkHttpClient()), Moshi.Builder().build(), Dispatchers.IO, CredentialStore(), { baseUrl }) { emptyMap() }
        val context = RuntimeEnvironment.getApplication()
        val launcher = SelfAppUpdateLauncher(ApkDownloadManager(context), LanguageHolder(AppLocalization(context)), NoOpEventSink)
        val checker = AppUpdateChecker(AppUpdateRepository(client), launcher)

        checker.checkAndNotify(42, "stable") { true }

        assertEquals(InstalledStatus(AppUpdateInfo(true, false, 43, "4.3", "", "https://x/app.apk", "", 1)), checker.uiState.value)
        assertFalse(checker.forceUpdate.value)
        assertEquals("/api/v1/app/version/check?version_code=42&channel=stable", server.takeRequest().target)
    }
}
