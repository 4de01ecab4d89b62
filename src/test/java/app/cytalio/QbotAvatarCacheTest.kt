package app.cytalio

import android.graphics.Bitmap
import app.credentials.CredentialStore
import app.feedback.ApiClient
import app.feedback.ApiService
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.OkHttpClient
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QbotAvatarCacheTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.close()

    @Test
    fun savingAnAvatarDownloadsItsPathAndCachesIt() = runBlocking {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.enqueue(MockResponse.Builder().code(200).body(Buffer().write(png.toByteArray())).build())
        val store = CredentialStore()
        val api = ApiClient(ApiService(OkHttpClient()), Moshi.Builder().build(), Dispatchers.IO, store, { server.url("/").toString() }) { emptyMap() }
        val cache = QbotAvatarCache(RuntimeEnvironment.getApplication(), api)

        val saved = cache.saveAvatarWithTimeout(server.url("/").toString(), "acct", "bot1", "owl.png") { step -> step(); true }

        assertNotNull(saved)
        assertEquals("/api/v1/qbot/avatars/owl.png", server.takeRequest().target)
        assertEquals(png.size(), saved!!.length().toInt())
    }

    @Test
    fun anAvatarUrlOnAnotherServerIsFetchedWithoutTheToken() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val other = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
        server.enqueue(MockResponse.Builder().code(200).build())
        other.enqueue(MockResponse.Builder().code(200).build())
        val store = CredentialStore().apply { ref.set(CredentialStore.Snapshot(0L, "tok", null)) }
        val api = ApiClient(ApiService(OkHttpClient()), Moshi.Builder().build(), Dispatchers.IO, store, { server.url("/").toString() }) { emptyMap() }

        api.signedCall(server.url("/").toString(), "/owl.png").execute().close()
        api.signedCall(server.url("/").toString(), other.url("/owl.png").newBuilder().host("localhost").build().toString()).execute().close()

        assertEquals("Bearer tok", server.takeRequest().headers["Authorization"])
        assertNull(other.takeRequest().headers["Authorization"])
        other.close()
    }
}
