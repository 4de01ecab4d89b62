/*
 * Decodes an image file into a Drawable for a coroutine caller, turning any non-cancellation
 * failure into a debug log entry and a null result.
 */
package app.cytalio

import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class AvatarDecoder(private val file: File) : suspend (CoroutineScope) -> Drawable? {

    override suspend fun invoke(scope: CoroutineScope): Drawable? {
        return try {
                ImageDecoder.decodeDrawable(ImageDecoder.createSource(file)) { _, _, _ -> }
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation still propagates instead of being logged as a
                // decode failure.
                throw e
            } catch (e: Exception) {
                AppLogger.log(LogLevel.DEBUG, "Nimbus.Cache", "qbot_avatar event=cycle_decode_failed")
                null
            }
    }
}
