/*
 * Captures an activity's screen as a JPEG for audit events and returns it with its Base64 text and
 * size details. captureActivity picks the focused root view or the decor view and refuses secure
 * or empty windows. It tries PixelCopy for the decor view and otherwise draws the view onto a
 * canvas. Both capture paths cap the longest side at 1280 pixels, then buildImageData lowers
 * quality and size toward 256 KiB.
 */
package app.audit

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.PixelCopy
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.diagnostics.AppLogger
import app.ui.WindowAnchorNavigation
import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class ScreenshotImageEncoder {
    /**
     * Lazily bound to the main looper; PixelCopy delivers its result through this handler.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun captureActivity(activity: Activity, includeFocusedRoot: Boolean): EncodedScreenshot? {
        val window = activity.window ?: return null
        val decorView = window.decorView.rootView
        // Falls back to the decor view when the focused root is not requested or not found.
        val view = (if (includeFocusedRoot) WindowAnchorNavigation.findFocusedRootView(activity) else null) ?: decorView
        // Flags from both the window and the chosen view's layout params are combined, so
        // FLAG_SECURE on either one blocks the capture.
        val windowFlags = (view.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0
        // Secure windows must not be captured.
        if (((window.attributes.flags or windowFlags) and WindowManager.LayoutParams.FLAG_SECURE) != 0 ||
            view.width <= 0 || view.height <= 0
        ) {
            return null
        }
        return try {
            // PixelCopy is tried only for the decor view; other views, and a failed copy, are
            // drawn with captureView.
            var bitmap = if (view === decorView) captureWindow(window, view.width, view.height) else null
            if (bitmap == null) {
                bitmap = captureView(view)
            }
            val encodedScreenshot = buildImageData(bitmap)
            // buildImageData never recycles the bitmap it is given, so that bitmap is freed here
            // after encoding.
            bitmap.recycle()
            encodedScreenshot
        } catch (e: Exception) {
            AppLogger.error("Alnevio.Audit", "Failed to capture screenshot audit image", e)
            null
        }
    }

    fun captureWindow(window: Window, width: Int, height: Int): Bitmap? {
        // The longest side is capped at 1280: a 1080x2400 window gives scale 0.533 and a 576x1280
        // bitmap, while smaller windows keep scale 1.
        val scale = min(1.0f, 1280.0f / max(width, height))
        val bitmap = Bitmap.createBitmap(
            max(1, (width * scale).roundToInt()),
            max(1, (height * scale).roundToInt()),
            Bitmap.Config.ARGB_8888
        )
        val latch = CountDownLatch(1)
        val copied = Ref.BooleanRef()
        try {
            PixelCopy.request(window, bitmap, PixelCopyCallback(copied, latch), mainHandler)
            // Waits at most 500 ms; on timeout, an exception or a non-success result the bitmap is
            // recycled and null returned.
            if (!latch.await(500L, TimeUnit.MILLISECONDS)) {
                bitmap.recycle()
                return null
            }
        } catch (e: Exception) {
            bitmap.recycle()
            return null
        }
        if (!copied.element) {
            bitmap.recycle()
            return null
        }
        return bitmap
    }

    /** Lowers the JPEG quality, then downscales, until the image fits into 256 KiB. */
    fun buildImageData(original: Bitmap): EncodedScreenshot {
        var bitmap = original
        var scaled = false
        var jpegQuality: Int
        var bytes: ByteArray
        while (true) {
            // Each pass restarts at quality 72 and steps down by 8, trying 72, 64, 56, 48 and at
            // most down to 40.
            bytes = compressJpeg(bitmap, 72)
            jpegQuality = 72
            while (bytes.size > 262144 && jpegQuality > 40) {
                jpegQuality -= 8
                bytes = compressJpeg(bitmap, jpegQuality)
            }
            // Stops once the bytes fit in 262144 or the longest side is 640 or less, so an
            // oversized result can still be returned.
            if (bytes.size <= 262144 || max(bitmap.width, bitmap.height) <= 640) {
                break
            }
            // Otherwise the image shrinks to 80%: a longest side of 1280 becomes 1024, 819, 655,
            // then 524, where the loop ends.
            val scaledBitmap = Bitmap.createScaledBitmap(
                bitmap,
                max(1, (bitmap.width * 0.8f).roundToInt()),
                max(1, (bitmap.height * 0.8f).roundToInt()),
                true
            )
            // Only intermediate scaled copies are recycled; the caller's original is left alone.
            if (scaled) {
                bitmap.recycle()
            }
            bitmap = scaledBitmap
            scaled = true
        }
        val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
        // The reported quality is the last one tried, and the size is the JPEG byte count, not the
        // Base64 length.
        val encodedScreenshot = EncodedScreenshot(bytes, base64, bitmap.width, bitmap.height, bytes.size, jpegQuality)
        if (scaled) {
            bitmap.recycle()
        }
        return encodedScreenshot
    }

    fun compressJpeg(bitmap: Bitmap, quality: Int): ByteArray =
        ByteArrayOutputStream().use { stream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            stream.toByteArray()
        }

    fun captureView(view: View): Bitmap {
        val width = view.width
        val height = view.height
        val scale = min(1.0f, 1280.0f / max(width, height))
        val bitmap = Bitmap.createBitmap(
            max(1, (width * scale).roundToInt()),
            max(1, (height * scale).roundToInt()),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Scaling the canvas draws the whole view into the reduced bitmap, with the same
        // 1280-pixel cap as captureWindow.
        canvas.scale(scale, scale)
        view.draw(canvas)
        return bitmap
    }
}
