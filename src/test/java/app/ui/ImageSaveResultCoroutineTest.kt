package app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import app.imageload.ImageSource
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ImageSaveResultCoroutineTest {
    @Test
    fun savedDocumentRunsTheCallbackShowsSuccessAndHidesTheDialog() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        val document = Uri.parse("content://documents/picked/1")
        val written = ByteArrayOutputStream()
        shadowOf(context.contentResolver).registerOutputStream(document, written)
        val bytes = byteArrayOf(1, 2, 3)
        var downloaded = false
        val loading = mutableStateOf(true)

        val save = ImageSaveResultCoroutine(
            context, ImageSource("image/png", "a.png", null, suspend { bytes.inputStream() }), document,
            { downloaded = true }, "Saved", "Not saved", loading,
        )
        coroutineScope { save(this) }

        assertArrayEquals(bytes, written.toByteArray())
        assertTrue(downloaded)
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertFalse(loading.value)
    }
}
