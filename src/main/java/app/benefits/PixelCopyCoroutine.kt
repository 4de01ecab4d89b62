/*
 * Turns PixelCopy's callback request into a suspending call that copies a window area into the
 * given bitmap. It resumes with the listener's result, or with null if the request is rejected.
 */
package app.benefits

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.Window
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

internal class PixelCopyCoroutine(
    private val window: Window,
    private val area: Rect,
    private val bitmap: Bitmap,
    private val success: AtomicBoolean
) {
    suspend fun run(): Bitmap? {
        return suspendCancellableCoroutine { continuation ->
            try {
                // The listener is given a main-looper handler, so its callback, and with it the
                // resume, runs on the main thread.
                PixelCopy.request(window, area, bitmap, PixelCopyListener(success, bitmap, continuation), Handler(Looper.getMainLooper()))
            } catch (e: IllegalArgumentException) {
                success.set(false)
                continuation.resume(null)
            }
        }
    }
}
