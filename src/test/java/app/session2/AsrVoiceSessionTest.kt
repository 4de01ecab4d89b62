package app.session2

import app.auth3.AuthSessionInitializer
import app.auth3.EndpointConfig
import app.credentials.CredentialStore
import app.feedback.ApiClient
import app.feedback.ApiHttpClientFactory
import app.feedback.ApiService
import app.feedback.UserAgentInterceptor
import app.feedback.UserAgentProvider
import app.model.AsrClosedEvent
import app.model.Completed
import app.model.DeploymentProfile
import app.model.ServiceAccessContext
import app.model.ServiceEndpointOverrides
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import com.squareup.moshi.Moshi
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The speech socket the voice input opens: audio and the completion go out, the transcript comes back as events. */
@RunWith(RobolectricTestRunner::class)
class AsrVoiceSessionTest {
    private val server = MockWebServer()

    @Before
    fun pointEndpointsAtLocalServer() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val local = server.url("/").toString()
        AuthSessionInitializer()
        EndpointConfig.overrideConfig = ServiceAccessContext(
            DeploymentProfile.OFFICIAL_DEFAULT, null, ServiceEndpointOverrides(local, local, local, local, local, local, local), 7,
        )
    }

    @After
    fun stop() {
        server.close()
        EndpointConfig.overrideConfig = ServiceAccessContext.DEFAULT
    }

    @Test
    fun queuedAudioAndCompletionReachTheSocketAndTheTranscriptComesBack() = runBlocking {
        val texts = CopyOnWriteArrayList<String>()
        var audioBytes = 0
        val completed = CountDownLatch(1)
        server.enqueue(MockResponse.Builder().webSocketUpgrade(object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                audioBytes += bytes.size
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                texts += text
                if (text.contains("voice_completed")) {
                    webSocket.send("""{"type":"speech_completed","message":"turn the lights on"}""")
                    webSocket.close(1000, "done")
                    completed.countDown()
                }
            }

            override fun onOpen(webSocket: WebSocket, response: Response) = Unit
        }).build())
        val session = AuthSessionInitializer()
        val http = ApiHttpClientFactory(UserAgentInterceptor(UserAgentProvider(session), session)).client
        val moshi = Moshi.Builder().build()
        val repository = RemoteSessionRepository(ApiClient(ApiService(http), moshi, Dispatchers.IO, CredentialStore(), EndpointConfig::getApiBaseUrl) { emptyMap() }, moshi)

        val voice = VoiceSessionStarter(repository, "en", "earlier text").start()
        val transcript = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { voice.getBuffer().first { it is Completed } }
        val closed = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { voice.getBuffer().first { it == AsrClosedEvent } }
        assertTrue(voice.write(ByteArray(3200)))
        assertTrue(voice.write(ByteArray(1600)))
        assertTrue(voice.isOpen())

        assertTrue(completed.await(10, TimeUnit.SECONDS))
        assertEquals(Completed("turn the lights on"), withTimeout(10_000) { transcript.await() })
        withTimeout(10_000) { closed.await() }
        val upgrade = server.takeRequest()
        assertEquals("/api/v2/service/ws/asr", upgrade.target)
        assertTrue(upgrade.headers["X-Asr-Session-Id"]!!.isNotBlank())
        assertEquals(4800, audioBytes)
        assertTrue(texts.first().contains("\"type\":\"asr_polish_config\"") && texts.first().contains("earlier text"))
        assertTrue(texts.last().contains("\"type\":\"voice_completed\""))
        voice.close()
    }
}
