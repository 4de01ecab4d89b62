package app.feedback

import app.diagnostics.DiagnosticLogStore
import app.diagnostics.DiagnosticLogger
import app.network.RequestLogFormatter
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class LoggingInterceptorTest {
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val store = DiagnosticLogStore(RuntimeEnvironment.getApplication()).apply { enabled.set(true) }
    private val client = OkHttpClient.Builder()
        .addInterceptor(LoggingInterceptor(ExchangeLogger(DiagnosticLogger(store)), RequestLogFormatter()))
        .build()

    @After
    fun stop() = server.close()

    private fun lines() = store.logCandidateFiles().flatMap { it.readLines() }

    @Test
    fun exchangeIsLoggedWithItsStatusRequestIdAndARedactedUrl() {
        server.enqueue(MockResponse.Builder().code(503).build())
        val request = Request.Builder().url(server.url("/v1/me?code=secret-code")).header("X-Request-Id", "req-1").build()
        client.newCall(request).execute().use { assertEquals(503, it.code) }

        val line = lines().single()
        assertTrue(line, line.contains("[W] [network] "))
        assertTrue(line, line.contains("http_exchange method=GET status=503 duration_ms="))
        assertTrue(line, line.contains("request_id=req-1 error_type= result=failure mocked=false url="))
        assertTrue(line, line.contains("/v1/me?code=<redacted>") && !line.contains("secret-code"))
    }

    @Test
    fun aFailedCallIsLoggedWithItsErrorTypeAndRethrown() {
        val url = server.url("/v1/me")
        server.close()
        assertThrows(IOException::class.java) { client.newCall(Request.Builder().url(url).build()).execute() }

        val line = lines().single()
        assertTrue(line, line.contains("http_exchange method=GET status=0 ") && line.contains(" result=failure "))
        assertTrue(line, line.contains("error_type=java.net.ConnectException"))
    }
}
