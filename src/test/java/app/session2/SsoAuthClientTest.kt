package app.session2

import app.auth3.AccountBanned
import app.auth3.AuthException
import app.auth3.AuthSessionInitializer
import app.auth3.BadRequestError
import app.auth3.DecodingError
import app.auth3.SAML
import app.diagnostics.DiagnosticLogStore
import app.diagnostics.DiagnosticLogger
import app.diagnostics.EncryptedPrefsStore
import app.model.DeploymentProfile
import app.model.ServiceAccessContext
import app.model.ServiceEndpointOverrides
import com.squareup.moshi.Moshi
import java.net.InetAddress
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.OkHttpClient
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
class SsoAuthClientTest {
    private val server = MockWebServer()
    private lateinit var client: SsoAuthClient
    private lateinit var context: ServiceAccessContext

    @Before
    fun start() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        AuthSessionInitializer()
        val url = server.url("/").toString()
        context = ServiceAccessContext(DeploymentProfile.OFFICIAL_DEFAULT, null, ServiceEndpointOverrides(url, url, url, url, url, url, url), 7)
        val app = RuntimeEnvironment.getApplication()
        client = SsoAuthClient(Moshi.Builder().build(), EncryptedPrefsStore(app), OkHttpClient(), DiagnosticLogger(DiagnosticLogStore(app)))
    }

    @After
    fun stop() = server.close()

    private fun answer(code: Int, body: String) = server.enqueue(MockResponse.Builder().code(code).body(body).build())

    @Test
    fun samlLoginTypeCarriesTheOrganization() {
        answer(200, """{"login_type":"SAML","organization_id":"o1","organization_name":"Org","sso_url":"https://idp.example/start","require_sso":true}""")
        val result = runBlocking { client.checkLoginType("ada@example.com", context) }
        assertEquals(SAML("o1", "Org", "https://idp.example/start"), result)
        val request = server.takeRequest()
        assertEquals("/app/auth/check-login-type", request.target)
        assertTrue(request.body!!.utf8().contains(""""email":"ada@example.com""""))
    }

    @Test
    fun badRequestAndUndecodableAnswerAreAuthErrors() {
        answer(400, """{"error_code":"x","error_message":"  Unknown domain  "}""")
        val error = assertThrows(BadRequestError::class.java) { runBlocking { client.checkLoginType("ada@example.com", context) } }
        assertEquals("Unknown domain", error.reason)
        assertTrue(error is AuthException)
        answer(200, "not json")
        assertThrows(DecodingError::class.java) { runBlocking { client.checkLoginType("ada@example.com", context) } }
    }

    @Test
    fun bannedAccountStopsTheCodeExchange() {
        answer(403, """{"error_code":"AccountBanned","error_message":""}""")
        val error = assertThrows(AccountBanned::class.java) { runBlocking { client.exchangeAuthorizationCode("code-1", "verifier-1", context) } }
        assertEquals("Account has been banned.", error.reason)
        assertTrue(server.takeRequest().body!!.utf8().contains(""""code_verifier":"verifier-1""""))
    }
}
