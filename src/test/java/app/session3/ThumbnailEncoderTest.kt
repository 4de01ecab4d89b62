package app.session3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.chat.ByteArrayWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ThumbnailEncoderTest {
    // A wide image is cropped to its centre square and scaled to the thumbnail size, then written as a PNG.
    @Test
    fun wideImageBecomesASquarePngOfTheGivenSize() {
        val image = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()

        val thumbnail = ThumbnailEncoder(8, ByteArrayWrapper(image)).encode()!!

        val decoded = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.size)
        assertEquals(8 to 8, decoded.width to decoded.height)
    }
}
