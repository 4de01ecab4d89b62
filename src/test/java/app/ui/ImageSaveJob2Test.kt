package app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import app.imageload.ImageSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class ImageSaveJob2Test {
    @Test
    fun failedDocumentWriteShowsTheFailureAndReleasesTheFlag() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        val failingStream: suspend () -> InputStream = { throw IOException("gone") }
        val unreadable = ImageSource("image/png", "a.png", null, failingStream)
        val status = mutableStateOf<Any?>(true)

        ImageSaveJob2(context, unreadable, Uri.parse("content://documents/picked/2"), "web", "Saved", "Not saved", status)()

        assertEquals("Not saved", ShadowToast.getTextOfLatestToast())
        assertNull(status.value)
    }
}
