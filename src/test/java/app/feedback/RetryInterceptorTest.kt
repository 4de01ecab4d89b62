package app.feedback

import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class RetryInterceptorTest {
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val scoped = ClientProvider(ApiService(OkHttpClient()), 0).invoke() as OkHttpClient

    @After
    fun stop() = server.close()

    @Test
    fun unavailableAnswerIsNotRetriedAndCarriesMaximalRetryAfter() {
        server.enqueue(MockResponse.Builder().code(503).setHeader("Retry-After", "0").build())
        val request = Request.Builder().url(server.url("/x")).tag(ProcessingFlag::class.java, ProcessingFlag()).build()
        scoped.newCall(request).execute().use {
            assertEquals(503, it.code)
            assertEquals("2147483647", it.header("Retry-After"))
        }
        assertEquals(1, server.requestCount)
    }

    @Test
    fun requestWithoutProcessingFlagIsRefused() {
        assertThrows(IllegalStateException::class.java) { scoped.newCall(Request.Builder().url(server.url("/x")).build()).execute() }
        assertEquals(0, server.requestCount)
    }
}
