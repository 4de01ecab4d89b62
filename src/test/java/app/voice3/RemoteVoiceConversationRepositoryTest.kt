package app.voice3

import app.feedback.ApiService
import app.feedback.UnexpectedStatusException
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class RemoteVoiceConversationRepositoryTest {
    private val server = MockWebServer()
    private var token = "first"

    @Before
    fun start() = server.start(InetAddress.getByName("127.0.0.1"), 0)

    @After
    fun stop() = server.close()

    // The transport the voice catalogue hands the repository: one ApiService request with the bearer token, its
    // status read back from the service's UnexpectedStatusException.
    private fun repository(): RemoteVoiceConversationRepository {
        val api = ApiService(OkHttpClient())
        val baseUrl = server.url("/").toString().trimEnd('/')
        return RemoteVoiceConversationRepository(
            api = PlanFetcher { path, method, body, accessToken ->
                try {
                    val reply = api.send("$baseUrl$path", mapOf("Authorization" to "Bearer $accessToken"), method, body, null)
                    VoiceHttpResponse(reply.code, reply.body)
                } catch (error: UnexpectedStatusException) {
                    VoiceHttpResponse(error.code, error.responseBody.orEmpty())
                }
            },
            tokenProvider = { token },
            tryRefreshToken = { "refreshed".also { token = it } },
            moshi = Moshi.Builder().build(),
        )
    }

    private fun answer(code: Int, body: String) = server.enqueue(MockResponse.Builder().code(code).body(body).build())

    @Test
    fun pageIsMappedFromTheListResponseAfterOneTokenRefresh() = runBlocking {
        answer(401, "expired")
        answer(
            200,
            """{"data":[{"id":"c1","title":"Plans","current_sequence_num":4,"created_at":"2026-01-02T03:04:05Z",""" +
                """"updated_at":"2026-01-03T00:00:00+01:00","pinned":true,"status":"archived"},""" +
                """{"id":"c2","current_sequence_num":0,"created_at":"2026-01-01T00:00:00Z","updated_at":"2026-01-01T00:00:00Z"}],"has_more":true}""",
        )
        val page = repository().fetchConversations(offset = 20, limit = 10)

        assertTrue(page.hasMore)
        assertEquals(listOf("c1", "c2"), page.conversations.map { it.id })
        val first = page.conversations[0]
        assertEquals("Plans", first.title)
        assertEquals(4L, first.currentSequenceNumber)
        assertEquals(Instant.parse("2026-01-02T03:04:05Z"), first.createdAt)
        assertEquals(Instant.parse("2026-01-02T23:00:00Z"), first.updatedAt)
        assertTrue(first.isPinned && first.isArchived)
        assertFalse(page.conversations[1].isPinned || page.conversations[1].isArchived)

        val rejected = server.takeRequest()
        assertEquals("/api/v1/remote/voice/conversations?offset=20&limit=10&exclude_status=archived", rejected.target)
        assertEquals("Bearer first", rejected.headers["Authorization"])
        assertEquals("Bearer refreshed", server.takeRequest().headers["Authorization"])
    }

    @Test
    fun errorStatusAndUnparsedBodyBecomeApiException() {
        answer(403, "forbidden")
        val denied = assertThrows(ApiException::class.java) { runBlocking { repository().fetchConversations(0, 10) } }
        assertEquals(403, denied.code)
        assertEquals("forbidden", denied.body)
        assertEquals(1, server.requestCount)

        answer(200, "null")
        val empty = assertThrows(ApiException::class.java) { runBlocking { repository().fetchArchivedConversations(5) } }
        assertEquals(200, empty.code)
    }
}
