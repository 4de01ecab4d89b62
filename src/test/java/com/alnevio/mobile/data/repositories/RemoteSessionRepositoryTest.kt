package com.alnevio.mobile.data.repositories

import app.auth3.AuthSessionInitializer
import app.auth3.EndpointConfig
import app.credentials.CredentialStore
import app.feedback.ApiClient
import app.feedback.ApiHttpClientFactory
import app.feedback.ApiService
import app.feedback.UserAgentInterceptor
import app.feedback.UserAgentProvider
import app.model.DeploymentProfile
import app.model.ServiceAccessContext
import app.model.ServiceEndpointOverrides
import app.session2.InvalidPreviewGrantResponseError
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class RemoteSessionRepositoryTest {
    private val server = MockWebServer()
    private val store = CredentialStore()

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

    private fun repository(): RemoteSessionRepository {
        val session = AuthSessionInitializer()
        val http = ApiHttpClientFactory(UserAgentInterceptor(UserAgentProvider(session), session)).client
        val moshi = Moshi.Builder().build()
        return RemoteSessionRepository(ApiClient(ApiService(http), moshi, Dispatchers.IO, store, EndpointConfig::getApiBaseUrl) { emptyMap() }, moshi)
    }

    private fun answer(body: String) = server.enqueue(MockResponse.Builder().code(200).body(body).build())

    @Test
    fun previewGrantIsRequestedForTheSessionPortAndDecoded() = runBlocking {
        store.updateIfGeneration(0L) { it.copy(accessToken = "tok") }
        answer("""{"url":"https://preview.example/s1","grant":"g-1","expires_at":"2026-12-13T10:00:00Z"}""")
        val grant = repository().requestPreviewGrant("s1", 3000)
        assertEquals(SandboxPreviewGrantResponse("https://preview.example/s1", "g-1", "2026-12-13T10:00:00Z"), grant)
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/api/v1/remote/sandbox/preview-grants", request.target)
        assertEquals("""{"session_id":"s1","port":3000}""", request.body!!.utf8())
        assertEquals("Bearer tok", request.headers["Authorization"])
    }

    @Test
    fun aSavedArtifactFileHoldsTheBytesTheServerSent() = runBlocking {
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0xFF.toByte(), 0x00)
        server.enqueue(MockResponse.Builder().code(200).body(okio.Buffer().write(png)).build())
        val file = java.io.File.createTempFile("artifact", ".png")
        repository().saveArtifactFile("s1", null, file, null, "out/logo.png")
        assertArrayEquals(png, file.readBytes())
    }

    @Test
    fun emptyPreviewGrantAnswerIsInvalidPreviewGrantResponse() {
        answer("null")
        assertThrows(InvalidPreviewGrantResponseError::class.java) { runBlocking { repository().requestPreviewGrant("s1", 3000) } }
    }
}
