package app.download

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import app.imageload.DataUrl
import app.imageload.SavedToGallery
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnalyticsTrackerTest {
    @Test
    fun inlineImageGoesStraightToTheGallery() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        // A 1x1 PNG as a web page hands it over in a data URL.
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="
        val resolver = shadowOf(context.contentResolver)
        val gallery = ByteArrayOutputStream()
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery)

        val result = AnalyticsTracker.downloadImage(context, DataUrl("image/png", png))

        assertEquals(SavedToGallery, result)
        val insert = resolver.insertStatements.single()
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertArrayEquals(Base64.decode(png, Base64.DEFAULT), gallery.toByteArray())
    }
}
