package app.bridge

import android.app.Activity
import android.net.Uri
import app.audit.ScreenshotImageEncoder
import java.io.File

/**
 * Captures [activity]'s window (the audit encoder's JPEG, secure windows refused) into a file of
 * the app's cache, for the feedback form to attach; the result's uri is null when nothing was captured.
 */
class ScreenshotCapturer(
    private val activity: Activity,
    private val encoder: ScreenshotImageEncoder = ScreenshotImageEncoder(),
) {
    fun capture(): ScreenshotCapture {
        val image = encoder.captureActivity(activity, true) ?: return ScreenshotCapture(null)
        val dir = File(activity.cacheDir, "feedback_screenshots").apply { mkdirs() }
        val file = File(dir, "screenshot_${System.currentTimeMillis()}.jpg")
        file.writeBytes(image.bytes)
        return ScreenshotCapture(Uri.fromFile(file))
    }
}

/** What [ScreenshotCapturer.capture] produced. */
class ScreenshotCapture(val uri: Uri?)
