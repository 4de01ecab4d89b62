package app.chat

import android.net.Uri
import app.chat.ui.ImageError
import java.io.InputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArtifactFetcherTest {
    @Test
    fun aSourceOverTwentyMegabytesFailsWithTheLoadersReason() {
        val context = RuntimeEnvironment.getApplication()
        val uri = Uri.parse("content://test.images/huge")
        // One byte past the 20 MB cap, served without holding it in memory.
        var left = 20 * 1024 * 1024 + 1
        val source = object : InputStream() {
            override fun read(): Int = if (left-- > 0) 0 else -1
        }
        shadowOf(context.contentResolver).registerInputStream(uri, source)
        val error = assertThrows(TaskFailureException::class.java) { ArtifactFetcher(context).fetchArtifact(uri) }
        assertEquals(ImageError.SOURCE_TOO_LARGE, error.reason)
    }
}
