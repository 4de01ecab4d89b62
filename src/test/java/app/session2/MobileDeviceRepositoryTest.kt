package app.session2

import app.auth3.AuthSessionInitializer
import app.auth3.EndpointConfig
import app.auth3.PrivacyConsentGateway
import app.credentials.CredentialStore
import app.diagnostics.EncryptedPrefsStore
import app.feedback.ApiClient
import app.feedback.ApiService
import app.model.DeploymentProfile
import app.model.ServiceAccessContext
import app.model.ServiceEndpointOverrides
import app.network.ApiException
import com.squareup.moshi.Moshi
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MobileDeviceRepositoryTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var store: EncryptedPrefsStore
    private lateinit var repository: MobileDeviceRepository

    @Before
    fun start() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        AuthSessionInitializer()
        val url = server.url("/").toString()
        EndpointConfig.overrideConfig = ServiceAccessContext(DeploymentProfile.OFFICIAL_DEFAULT, null, ServiceEndpointOverrides(url, url, url, url, url, url, url), 7)
        store = EncryptedPrefsStore(app)
        // Robolectric has no AndroidKeyStore, so the store reads plain preferences here.
        EncryptedPrefsStore::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(store, lazyOf(app.getSharedPreferences("t", 0)))
        val credentials = CredentialStore().apply { updateIfGeneration(0L) { it.copy(accessToken = "signed-in") } }
        val api = ApiClient(ApiService(OkHttpClient()), Moshi.Builder().build(), Dispatchers.Unconfined, credentials, EndpointConfig::getApiBaseUrl) { emptyMap() }
        repository = MobileDeviceRepository(api, store, PrivacyConsentGateway(app))
    }

    @After
    fun stop() {
        EndpointConfig.overrideConfig = ServiceAccessContext.DEFAULT
        server.close()
    }

    private fun consent(given: Boolean) = app.getSharedPreferences("alnevio_privacy", 0).edit().putBoolean("privacy_consented", given).commit()

    @Test
    fun aStoredDeviceTheServerNoLongerKnowsIsRegisteredAgain() {
        consent(true)
        store.put("mobile_device_id", "old-device")
        server.enqueue(MockResponse.Builder().code(404).body("{}").build())
        server.enqueue(MockResponse.Builder().code(200).body("""{"mobile_device_id":"new-device"}""").build())
        server.enqueue(MockResponse.Builder().code(200).body("{}").build())

        assertEquals("new-device", runBlocking { repository.registerDevice("android", "Pixel") })

        assertEquals("new-device", repository.getStoredDeviceId())
        val targets = List(3) { server.takeRequest().let { "${it.method} ${it.target}" } }
        assertEquals(listOf("POST /api/v1/mobile/me/devices/old-device/bind", "PUT /api/v1/mobile/devices", "POST /api/v1/mobile/me/devices/new-device/bind"), targets)
    }

    @Test
    fun withoutPrivacyConsentNothingIsSent() {
        consent(false)
        assertThrows(ApiException::class.java) { runBlocking { repository.registerDevice("android", "Pixel") } }
        assertEquals(0, server.requestCount)
    }
}
