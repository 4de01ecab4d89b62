package app.session2

import app.auth3.AuthSessionInitializer
import app.auth3.EndpointConfig
import app.credentials.CredentialStore
import app.diagnostics.EncryptedPrefsStore
import app.feedback.ApiClient
import app.feedback.ApiService
import app.feedback.CookieJarStore
import app.model.DeploymentProfile
import app.model.ServiceAccessContext
import app.model.ServiceEndpointOverrides
import backend.Backend
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Signing in keeps the app on the deployment its endpoint setting names (here the backend stand-in). */
@RunWith(RobolectricTestRunner::class)
class SignInEndpointTest {
    private val backend = Backend.start(0, null)

    @After
    fun stop() {
        EndpointConfig.overrideConfig = ServiceAccessContext.DEFAULT
        backend.close()
    }

    @Test
    fun callsAfterSignInStillReachTheDeploymentInForce() {
        AuthSessionInitializer()
        val url = backend.url()
        val deployment = ServiceAccessContext(DeploymentProfile.VPC, url, ServiceEndpointOverrides(url, url, url, url, url, url, url), 6)
        EndpointConfig.overrideConfig = deployment
        backend.addAccount("ada@example.com", "secret", "Ada")
        val app = RuntimeEnvironment.getApplication()
        val store = EncryptedPrefsStore(app)
        // Robolectric has no AndroidKeyStore, so the store reads plain preferences here.
        EncryptedPrefsStore::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(store, lazyOf(app.getSharedPreferences("t", 0)))
        val moshi = Moshi.Builder().build()
        // The graph's API client: its base URL is the endpoint setting's.
        val api = ApiClient(ApiService(OkHttpClient()), moshi, Dispatchers.Unconfined, CredentialStore(), { EndpointConfig.getApiBaseUrl() }, { emptyMap() })
        val auth = AuthRepository(api, store, moshi, CookieJarStore())
        // A sign-in that names no deployment of its own (the sign-in screen's starting context, the Google and GitHub exchanges).
        val credentials = runBlocking { NativePasswordAuthRepository(moshi, store).loginWithPassword(ServiceAccessContext.DEFAULT, "ada@example.com", "secret", "") }
        val session = runBlocking { auth.exchangeDeviceToken(credentials) }
        assertEquals(deployment, session.serviceAccess)
        // The profile refresh after sign-in reads the stored session and reaches the stand-in.
        assertEquals("ada@example.com", runBlocking { auth.refreshUserProfile(false) }?.user?.email)
        assertEquals(deployment, EndpointConfig.overrideConfig)
    }
}
