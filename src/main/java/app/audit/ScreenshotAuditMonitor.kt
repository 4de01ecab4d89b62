package app.audit

import android.app.Activity
import android.content.Context
import android.os.Build
import java.util.WeakHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Reports the screenshots the user takes of the app to the organization's audit while a signed-in
 * session is ready (MainActivity starts it then and stops it on sign-out): the system's screen
 * capture callback (Android 14 and later) triggers a capture of the activity, sent as a
 * "mobile_app_screenshot" audit event. The reporter drops it unless the organization's policy has
 * auditing on.
 */
class ScreenshotAuditMonitor(
    val context: Context,
    private val encoder: ScreenshotImageEncoder,
    private val reporter: AuditEventReporter,
) {
    private val callbacks = WeakHashMap<Activity, Any>()

    /** Captures run off the main thread, where the pixel copy can call back on the main looper. */
    private val captureExecutor: Executor = Executors.newSingleThreadExecutor()

    /** Registers the capture callback on [activity] once; [includeFocusedRoot] captures a focused dialog or popup instead of the window. */
    fun start(activity: Activity, includeFocusedRoot: Boolean) {
        if (Build.VERSION.SDK_INT < 34) return
        synchronized(callbacks) {
            if (callbacks.containsKey(activity)) return
            val callback = Activity.ScreenCaptureCallback {
                captureExecutor.execute { report(activity, includeFocusedRoot) }
            }
            activity.registerScreenCaptureCallback(activity.mainExecutor, callback)
            callbacks[activity] = callback
        }
    }

    fun stop(activity: Activity) {
        if (Build.VERSION.SDK_INT < 34) return
        val callback = synchronized(callbacks) { callbacks.remove(activity) } ?: return
        activity.unregisterScreenCaptureCallback(callback as Activity.ScreenCaptureCallback)
    }

    /** Called when the activity is destroyed: it no longer reports. */
    fun detach(activity: Activity) = stop(activity)

    private fun report(activity: Activity, includeFocusedRoot: Boolean) {
        val content = ScreenshotAuditContent(image = encoder.captureActivity(activity, includeFocusedRoot))
        val fields = buildMap<String, Any> {
            content.image?.let { image ->
                put(
                    "screenshot_content",
                    mapOf(
                        "description" to content.description,
                        "image_base64" to image.base64,
                        "width" to image.width,
                        "height" to image.height,
                        "byte_count" to image.byteCount,
                    ),
                )
            }
        }
        reporter.reportWithCurrentSession("mobile_app_screenshot", "mobile_app_screenshot", fields)
    }
}
