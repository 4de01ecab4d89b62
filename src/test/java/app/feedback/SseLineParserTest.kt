package app.feedback

import app.auth3.AuthSessionInitializer
import app.message.cache.HeapBudget
import app.message.cache.MemoryLimits
import app.telemetry.TelemetryPipeline
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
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
import java.lang.reflect.Proxy
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class SseLineParserTest {
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }

    @After
    fun stop() = server.close()

    private fun read(stream: String, maxDataBytes: Long): List<RawSseEvent> {
        server.enqueue(MockResponse.Builder().setHeader("Content-Type", "text/event-stream").body(stream).build())
        val events = mutableListOf<RawSseEvent>()
        OkHttpClient().newCall(Request.Builder().url(server.url("/events")).build()).execute().use {
            SseLineParser(it.body.source(), maxDataBytes) { event -> events += event }.readEvents()
        }
        return events
    }

    private fun stream(): List<RawSseEvent> {
        val session = AuthSessionInitializer()
        val telemetry = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TelemetryPipeline::class.java)) { _, _, _ -> false } as TelemetryPipeline
        val heap = object : HeapBudget { override fun maxBytes() = 256L shl 20; override fun availableBytes() = 256L shl 20 }
        val sse = SseClient(RemoteApiVersionInterceptor(), UserAgentInterceptor(UserAgentProvider(session), session), telemetry)
        return runBlocking { sse.connect(server.url("/events").toString(), linkedMapOf("X-Request-Id" to "r1"), MemoryLimits(heap)) { opened++ }.toList() }
    }

    private var opened = 0

    @Test
    fun streamIsReadEventByEvent() {
        server.enqueue(MockResponse.Builder().setHeader("Content-Type", "text/event-stream").body(
            ": hello\nid: 1\nevent: delta\ndata: a\ndata:  b\n\ndata: c\r\n\r\nevent: unfinished\ndata: d\n").build())
        assertEquals(listOf(RawSseEvent("1", "delta", "a\n b"), RawSseEvent("1", null, "c")), stream())
        assertEquals(1, opened)
        assertEquals("r1", server.takeRequest().headers["X-Request-Id"])
    }

    @Test
    fun errorStatusEndsTheStream() {
        server.enqueue(MockResponse.Builder().code(503).body("busy").build())
        val error = assertThrows(UnexpectedStatusException::class.java) { stream() }
        assertEquals(503 to "busy", error.code to error.responseBody)
        assertEquals(0, opened)
    }

    @Test
    fun oversizedEventFailsAtItsEnd() {
        val error = assertThrows(SseEventTooLargeException::class.java) { read("data: 12345\n\n", 4) }
        assertEquals(5L, error.bytesAtLeast)
    }
}
