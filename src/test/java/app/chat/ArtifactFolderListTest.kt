package app.chat

import app.auth3.AuthSessionInitializer
import app.auth3.EndpointConfig
import app.credentials.CredentialStore
import app.feedback.ApiClient
import app.feedback.ApiHttpClientFactory
import app.feedback.ApiService
import app.feedback.UserAgentInterceptor
import app.feedback.UserAgentProvider
import app.model.ArtifactPage
import app.model.DeploymentProfile
import app.model.ServiceAccessContext
import app.model.ServiceEndpointOverrides
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress

/** The artifacts folder screen's list: the session's artifact pages from the service (a page of pathless entries passed over), placed in folders. */
@RunWith(RobolectricTestRunner::class)
class ArtifactFolderListTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        server.close()
        EndpointConfig.overrideConfig = ServiceAccessContext.DEFAULT
    }

    private fun answer(body: String) = server.enqueue(MockResponse.Builder().code(200).body(body).build())

    @Test
    fun everyPageIsReadAndTheFolderShowsItsSubFoldersAndFiles() = runBlocking {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val local = server.url("/").toString()
        EndpointConfig.overrideConfig = ServiceAccessContext(
            DeploymentProfile.OFFICIAL_DEFAULT, null, ServiceEndpointOverrides(local, local, local, local, local, local, local), 7,
        )
        val store = CredentialStore()
        store.updateIfGeneration(0L) { it.copy(accessToken = "tok") }
        val session = AuthSessionInitializer()
        val http = ApiHttpClientFactory(UserAgentInterceptor(UserAgentProvider(session), session)).client
        val moshi = Moshi.Builder().build()
        val sessions = RemoteSessionRepository(ApiClient(ApiService(http), moshi, Dispatchers.IO, store, EndpointConfig::getApiBaseUrl) { emptyMap() }, moshi)
        answer(
            """{"data":[{"filename":"report.md","path":"/w/report.md","relative_path":"report.md"},""" +
                """{"name":"main.kt","source_path":"/w/src/main.kt","relative_path":"src/main.kt"}],"has_more":true}""",
        )
        answer("""{"data":[{"filename":"draft"}],"has_more":true}""")
        answer("""{"data":[{"filename":"notes.txt","path":"/w/src/notes.txt","relative_path":"src/notes.txt","size_bytes":12}],"has_more":false}""")

        val pages = ArtifactFolderPages()
        pages.load { sessions.listArtifacts("s1", ArtifactPage(it)) }

        assertFalse(pages.failed)
        val (topFolders, topFiles) = ByteImageComposable.folderEntries(pages.items, null)
        assertEquals(listOf("src"), topFolders)
        assertEquals(listOf("/w/report.md"), topFiles.map { it.path })
        val (srcFolders, srcFiles) = ByteImageComposable.folderEntries(pages.items, "src")
        assertEquals(emptyList<String>(), srcFolders)
        assertEquals(listOf("main.kt" to null, "notes.txt" to 12L), srcFiles.map { it.displayName to it.size })
        assertEquals("/api/v1/remote/sessions/s1/artifacts?offset=0&limit=20", server.takeRequest().target)
        assertEquals("/api/v1/remote/sessions/s1/artifacts?offset=2&limit=20", server.takeRequest().target)
        assertEquals("/api/v1/remote/sessions/s1/artifacts?offset=3&limit=20", server.takeRequest().target)
    }
}
