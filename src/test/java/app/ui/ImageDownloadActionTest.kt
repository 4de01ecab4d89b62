package app.ui

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityOptionsCompat
import app.imageload.DataUrl
import app.imageload.ImageSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageDownloadActionTest {
    @Test
    fun imageSavedToTheGalleryShowsTheSavedMessageAndReleasesTheJob() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="
        val resolver = shadowOf(context.contentResolver)
        val gallery = ByteArrayOutputStream()
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery)
        val launched = ArrayList<Any?>()
        val launcher = object : ActivityResultLauncher<Any?>() {
            override val contract: ActivityResultContract<Any?, *> get() = throw UnsupportedOperationException()
            override fun launch(input: Any?, options: ActivityOptionsCompat?) { launched.add(input) }
            override fun unregister() {}
        }
        val job = mutableStateOf<Job?>(Job())

        ImageDownloadAction(
            "web", DataUrl("image/png", png), context, "Image saved", launcher, "Save failed",
            mutableStateOf<ImageSource?>(null), job,
        ).run()

        assertEquals("Image saved", ShadowToast.getTextOfLatestToast())
        assertTrue(launched.isEmpty())
        assertNull(job.value)
        // From API 29 the inline image goes straight into the gallery, with its MIME type and bytes.
        assertEquals("image/png", resolver.insertStatements.single().contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertArrayEquals(Base64.decode(png, Base64.DEFAULT), gallery.toByteArray())
    }
}
