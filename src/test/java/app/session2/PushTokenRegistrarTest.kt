package app.session2

import app.account.DeletionState
import app.auth3.AuthSessionInitializer
import app.auth3.EndpointConfig
import app.auth3.PrivacyConsentGateway
import app.credentials.CredentialStore
import app.diagnostics.AppLocalization
import app.diagnostics.EncryptedPrefsStore
import app.feedback.ApiClient
import app.feedback.ApiService
import app.model.DeploymentProfile
import app.model.ServiceAccessContext
import app.model.ServiceEndpointOverrides
import app.telemetry.NoOpEventSink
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushTokenRegistrarTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        EndpointConfig.overrideConfig = ServiceAccessContext.DEFAULT
        server.close()
    }

    @Test
    fun withDeviceAndTokenIdsTheTokenIsDeletedRemotelyAndBothKeysAreDropped() {
        val app = RuntimeEnvironment.getApplication()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        AuthSessionInitializer()
        val url = server.url("/").toString()
        EndpointConfig.overrideConfig = ServiceAccessContext(DeploymentProfile.OFFICIAL_DEFAULT, null, ServiceEndpointOverrides(url, url, url, url, url, url, url), 7)
        val store = EncryptedPrefsStore(app)
        // Robolectric has no AndroidKeyStore, so the store reads plain preferences here.
        EncryptedPrefsStore::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(store, lazyOf(app.getSharedPreferences("t", 0)))
        val credentials = CredentialStore().apply { updateIfGeneration(0L) { it.copy(accessToken = "signed-in") } }
        val moshi = Moshi.Builder().build()
        val api = ApiClient(ApiService(OkHttpClient()), moshi, Dispatchers.Unconfined, credentials, EndpointConfig::getApiBaseUrl) { emptyMap() }
        val registrar = PushTokenRegistrar(api, store, moshi, MobileDeviceRepository(api, store, PrivacyConsentGateway(app)), AppLocalization(app), NoOpEventSink)
        store.put("mobile_device_id", "device-1")
        store.put("push_token_id", "token-1")
        store.put("fcm_token", "raw")
        server.enqueue(MockResponse.Builder().code(204).build())

        assertEquals(DeletionState.REMOTE_DELETED, runBlocking { registrar.currentState() })

        assertEquals("DELETE /api/v1/mobile/devices/device-1/push-tokens/token-1", server.takeRequest().let { "${it.method} ${it.target}" })
        assertNull(store.get("push_token_id"))
        assertNull(store.get("fcm_token"))
    }
}
