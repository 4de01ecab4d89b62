package app.session2

import app.auth3.AuthSessionInitializer
import app.auth3.InvalidCredentialsError
import app.auth3.InvalidDateError
import app.auth3.PasswordRequiredError
import app.diagnostics.EncryptedPrefsStore
import app.model.DeploymentProfile
import app.model.ServiceAccessContext
import app.model.ServiceEndpointOverrides
import com.squareup.moshi.Moshi
import java.net.InetAddress
import java.time.Instant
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
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NativePasswordAuthRepositoryTest {
    private val server = MockWebServer()
    private lateinit var repository: NativePasswordAuthRepository
    private lateinit var context: ServiceAccessContext

    @Before
    fun start() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        AuthSessionInitializer()
        val url = server.url("/").toString()
        context = ServiceAccessContext(DeploymentProfile.OFFICIAL_DEFAULT, null, ServiceEndpointOverrides(url, url, url, url, url, url, url), 7)
        val app = RuntimeEnvironment.getApplication()
        val store = EncryptedPrefsStore(app)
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
