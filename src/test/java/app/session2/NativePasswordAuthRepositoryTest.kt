package app.session2

import app.auth3.AuthSessionInitializer
import app.auth3.InvalidCredentialsError
import app.auth3.InvalidDateError
import app.auth3.PasswordRequiredError
import app.credentials.CredentialStore
import app.diagnostics.EncryptedPrefsStore
import app.feedback.ApiClient
import app.feedback.ApiService
import app.feedback.CookieJarStore
import app.feedback.UnexpectedStatusException
import app.model.DeploymentProfile
import app.model.ServiceAccessContext
import app.model.ServiceEndpointOverrides
import com.squareup.moshi.Moshi
import java.net.InetAddress
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NativePasswordAuthRepositoryTest {
    private val server = MockWebServer()
    private lateinit var repository: NativePasswordAuthRepository
    private lateinit var context: ServiceAccessContext
    private lateinit var store: EncryptedPrefsStore

    @Before
    fun start() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        AuthSessionInitializer()
        val url = server.url("/").toString()
        context = ServiceAccessContext(DeploymentProfile.OFFICIAL_DEFAULT, null, ServiceEndpointOverrides(url, url, url, url, url, url, url), 7)
        val app = RuntimeEnvironment.getApplication()
        store = EncryptedPrefsStore(app)
        // Robolectric has no AndroidKeyStore, so the store reads plain preferences here.
        EncryptedPrefsStore::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(store, lazyOf(app.getSharedPreferences("t", 0)))
        store.put("mobile_device_id", "dev-1")
        repository = NativePasswordAuthRepository(Moshi.Builder().build(), store)
    }

    @After
    fun stop() = server.close()

    private fun answer(code: Int, body: String) = server.enqueue(MockResponse.Builder().code(code).body(body).build())

    private fun login() = runBlocking { repository.loginWithPassword(context, "ada@example.com", "secret", "cap-1") }

    @Test
    fun signInKeepsTheTokensTheServerReturns() {
        answer(200, """{"device_token":"dt","refresh_token":"rt","token_type":"Bearer","expires_at":"2030-01-02T03:04:05.5+02:00","refresh_token_expires_at":null,"created_at":"x","expires_in":60,"is_new_user":true}""")
        val credentials = login()
        assertEquals(listOf("dt", "rt", true, context), listOf(credentials.accessToken, credentials.refreshToken, credentials.isNewUser, credentials.serviceAccess))
        assertEquals(Instant.parse("2030-01-02T01:04:05.5Z"), credentials.expiresAt)
        val request = server.takeRequest()
        assertEquals("/app/auth/password", request.target)
        assertEquals(listOf("cap-1", "dev-1", "7"), listOf("x-captcha-verify-param", "X-Alnevio-Mobile-Device-Id", "X-Alnevio-Remote-Api-Version").map { request.headers[it] })
        assertTrue(request.body!!.utf8().contains(""""email":"ada@example.com","password":"secret""""))
    }

    @Test
    fun signInStoresTheSessionTheServerReturns() {
        answer(200, """{"device_token":"dt","refresh_token":"rt","token_type":"Bearer","expires_at":"2030-01-02T03:04:05Z","refresh_token_expires_at":null,"created_at":"x","expires_in":60}""")
        answer(200, """{"id":"u1","name":"Ada","username":"ada","email":null,"organization_id":null,"organization_name":null,"is_privacy_policy_modifiable":null,"nick_name":null,"last_organization":null,"phone_number":null,"is_admin":null,"staff_id":null,"created_at":null}""")
        val auth = authRepository()
        runBlocking { auth.exchangeDeviceToken(login()) }
        server.takeRequest()
        assertEquals("Bearer dt", server.takeRequest().headers["Authorization"])
        val stored = auth.readStoredSession()!!
        assertEquals(listOf("u1", "dt", "rt", Instant.parse("2030-01-02T03:04:05Z")), listOf(stored.user.id, stored.accessToken, stored.refreshToken, stored.expiresAt))
    }

    @Test
    fun aFailedProfileFetchStoresNoSession() {
        answer(200, """{"device_token":"dt","refresh_token":"rt","token_type":"Bearer","expires_at":"2030-01-02T03:04:05Z","refresh_token_expires_at":null,"created_at":"x","expires_in":60}""")
        answer(500, "down")
        val auth = authRepository()
        assertEquals(500, assertThrows(UnexpectedStatusException::class.java) { runBlocking { auth.exchangeDeviceToken(login()) } }.code)
        assertNull(auth.readStoredSession())
    }

    private fun authRepository(): AuthRepository {
        val moshi = Moshi.Builder().build()
        val api = ApiClient(ApiService(OkHttpClient()), moshi, Dispatchers.Unconfined, CredentialStore(), { server.url("/").toString() }, { emptyMap() })
        return AuthRepository(api, store, moshi, CookieJarStore())
    }

    @Test
    fun wrongPasswordIsTheInvalidCredentialsError() {
        answer(401, """{"error_code":"Unauthorized","error_message":"bad","raw_message":null}""")
        val error = assertThrows(InvalidCredentialsError::class.java) { login() }
        assertEquals("Invalid email or password.", error.message)
    }

    @Test
    fun missingPasswordAndBadExpiryAreReported() {
        answer(400, """{"error_code":"x","error_message":" Password is required ","raw_message":null}""")
        assertThrows(PasswordRequiredError::class.java) { login() }
        answer(200, """{"device_token":"dt","refresh_token":"rt","token_type":"Bearer","expires_at":"2030-01-02T03:04:05","refresh_token_expires_at":null,"created_at":"x","expires_in":60}""")
        assertEquals("2030-01-02T03:04:05", assertThrows(InvalidDateError::class.java) { login() }.value)
    }
}
