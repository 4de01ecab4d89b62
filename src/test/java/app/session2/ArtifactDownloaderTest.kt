package app.session2

import app.cache2.CacheIoException
import app.model.DownloadError
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArtifactDownloaderTest {
    // A Content-MD5 that does not match the streamed bytes fails the download and removes the
    // partly written file.
    @Test
    fun checksumMismatchDeletesTheFile() {
        val destination = File.createTempFile("artifact", ".bin")
        val response = Response.Builder()
            .request(Request.Builder().url("http://localhost/artifact").build())
            .protocol(Protocol.HTTP_1_1)
            .code(200)
            .message("OK")
            .header("Content-MD5", "AAAAAAAAAAAAAAAAAAAAAA==")
            .body("artifact bytes".toResponseBody())
            .build()

        val error = assertThrows(CacheIoException::class.java) {
            runBlocking { ArtifactDownloader(response, destination).invoke(this) }
        }

        assertEquals(DownloadError.ChecksumMismatch, error.failure)
        assertFalse(destination.exists())
    }
}
