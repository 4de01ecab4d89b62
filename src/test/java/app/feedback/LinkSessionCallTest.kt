package app.feedback

import app.auth3.AuthSessionInitializer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkSessionCallTest {
    private val environment = AuthSessionInitializer()
    private val factory = ApiHttpClientFactory(UserAgentInterceptor(UserAgentProvider(environment), environment))

    private fun refusal(endpoint: String, token: String = "tok.en-1"): String? =
        assertThrows(IllegalArgumentException::class.java) { runBlocking { LinkSessionCall(factory, endpoint, token).run() } }.message

    @Test
    fun onlyTheHttpsLinkSessionPathOnTheDefaultPortIsCalled() {
        for (endpoint in listOf(
            "http://app.service.example/api/v1/auth/link-session",
            "https://app.service.example:8443/api/v1/auth/link-session",
            "https://user@app.service.example/api/v1/auth/link-session",
            "https://app.service.example/api/v1/auth/link-session?next=/",
            "https://app.service.example/api/v1/auth/other",
            "not a uri",
        )) {
            assertEquals(endpoint, "Invalid link-session endpoint", refusal(endpoint))
        }
        assertEquals("Invalid bearer credential", refusal("https://app.service.example/api/v1/auth/link-session", "two words"))
    }
}
