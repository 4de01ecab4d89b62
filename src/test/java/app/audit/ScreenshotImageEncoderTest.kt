package app.audit

import android.app.Activity
import android.graphics.Bitmap
import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenshotImageEncoderTest {
    private val encoder = ScreenshotImageEncoder()

    @Test
    fun secureWindowIsNeverCaptured() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        assertNull(encoder.captureActivity(activity, includeFocusedRoot = true))
    }

    @Test
    fun smallImageKeepsItsSizeAtTheFirstQuality() {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        val encoded = encoder.buildImageData(bitmap)
        assertEquals(72, encoded.jpegQuality)
        assertEquals(40 to 30, encoded.width to encoded.height)
    }
}
