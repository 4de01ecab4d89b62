package app.liveactivity

import app.auth3.AuthSessionManager
import app.auth3.PrivacyConsentGateway
import app.capability.LiveActivityCapabilityBuilder
import app.credentials.CredentialStore
import app.diagnostics.AppLocalization
import app.diagnostics.DiagnosticLogStore
import app.diagnostics.DiagnosticLogger
import app.diagnostics.EncryptedPrefsStore
import app.feedback.ApiClient
import app.feedback.ApiService
import app.inject.ExtraDependency
import app.notification.NotificationState
import app.sellerel.AgentUiUtils
import app.session2.LiveActivityApi
import app.session2.LiveActivityTokenUnregistrar
import app.session2.MobileDeviceRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Lazy
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveActivityTokenManagerTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private lateinit var store: EncryptedPrefsStore
    private lateinit var tokens: LiveActivityTokenUnregistrar
    private lateinit var manager: LiveActivityTokenManager

    @Before
    fun start() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        store = EncryptedPrefsStore(app)
        // Robolectric has no AndroidKeyStore, so the store reads plain preferences here.
        EncryptedPrefsStore::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(store, lazyOf(app.getSharedPreferences("t", 0)))
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val credentials = CredentialStore().apply { updateIfGeneration(0L) { it.copy(accessToken = "signed-in") } }
        val url = server.url("/").toString().trimEnd('/')
        val client = ApiClient(ApiService(OkHttpClient()), moshi, Dispatchers.Unconfined, credentials, { url }, { emptyMap() })
        val api = LiveActivityApi(client, moshi)
        val devices = MobileDeviceRepository(client, store, PrivacyConsentGateway(app))
        val logger = DiagnosticLogger(DiagnosticLogStore(app))
        val controller = LiveActivityController(
            emptySet(), object : LiveActivityRenderer {
                override fun id() = NotificationProvider.ORDINARY
                override fun render(command: LiveActivityRenderCommand): SendResult = UnsupportedRender("test")
                override fun onRemoved(numericId: Int, tag: String) {}
            },
            LiveActivityStateStore(moshi, store), NotificationState(), SyncDependencies(api, devices, logger, scope),
            LiveActivityPermissionChecker(app), LiveActivitySnapshotUploader(api, devices, logger), logger, object : ExtraDependency {}, scope,
        )
        tokens = LiveActivityTokenUnregistrar(client, store, moshi, devices, AppLocalization(app))
        // Signing out neither probes nor builds a capability, nor reads the auth session.
        val probe = object : LiveActivityDeviceCapabilityProvider { override suspend fun probe(): VendorLiveProbe = error("not probed") }
        val builder = object : LiveActivityCapabilityBuilder { override fun buildDeviceInfo(probe: VendorLiveProbe) = error("not built") }
        manager = LiveActivityTokenManager(
            api, probe, controller, builder, tokens, devices, store, logger, object : ExtraDependency {},
            Lazy<AuthSessionManager> { error("not read") }, moshi, true, scope,
        )
        store.put("mobile_device_id", "dev-1")
    }

    @After
    fun stop() {
        scope.cancel()
        server.close()
    }

    private fun takeRequests(count: Int) = List(count) { server.takeRequest().let { "${it.method} ${it.target}" } }

    @Test
    fun aFailedCapabilityDeleteStaysPendingAndIsRetriedBeforeTheNextOne() {
        val capability = "DELETE /api/v1/remote/mobile/me/devices/dev-1/live-activity-capabilities/android"
        server.enqueue(MockResponse.Builder().code(500).build())
        runBlocking { manager.onUnauthorizedCleanup("owner-1") }
        assertEquals(listOf(capability), takeRequests(1))

        // The pending delete goes first (the device is gone: done), then the new one.
        server.enqueue(MockResponse.Builder().code(404).build())
        server.enqueue(MockResponse.Builder().code(204).build())
        runBlocking { manager.onUnauthorizedCleanup("owner-1") }
        assertEquals(listOf(capability, capability), takeRequests(2))

        // Nothing is pending any more, so only the new delete is sent.
        server.enqueue(MockResponse.Builder().code(204).build())
        runBlocking { manager.onUnauthorizedCleanup("owner-1") }
        assertEquals(listOf(capability), takeRequests(1))
        assertEquals(4, server.requestCount)
    }

    @Test
    fun aLegacyTokenBindingOfTheOwnerIsDeletedOnTheServerAndDropped() {
        store.put("live_activity_token_owner_user_id", "owner-1")
        store.put("live_activity_token_device_id", "dev-1")
        store.put("live_activity_token_id", "tok-1")
        server.enqueue(MockResponse.Builder().code(204).build())

        runBlocking { tokens.unregisterOwnerBindings("owner-1") }

        assertEquals(listOf("DELETE /api/v1/remote/mobile/me/devices/dev-1/live-activity-tokens/tok-1"), takeRequests(1))
        assertNull(store.get("live_activity_token_id"))
        assertNull(tokens.loadBinding(AgentUiUtils.buildScopedKey("live_activity_token_active_binding", "owner-1"), "owner-1"))
    }
}
