/*
 * Holds a decoded image's MIME type and file name, and writes its bytes either from a bitmap or
 * from a lazily opened stream. One of the two must be set, or writeTo fails.
 */
package app.imageload

import android.graphics.Bitmap
import kotlinx.coroutines.ensureActive
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.coroutineContext

class ImageSource(
    val mimeType: String,
    val filename: String,
    private val bitmap: Bitmap?,
    private val streamProvider: (suspend () -> InputStream)?,
) {
    suspend fun writeTo(output: OutputStream) {
        coroutineContext.ensureActive()
        // A bitmap takes priority and is written as PNG; the stream provider is then never called.
        bitmap?.let {
            check(it.compress(Bitmap.CompressFormat.PNG, 100, output))
            coroutineContext.ensureActive()
            return
        }
        // The stream is closed by use and copied in DEFAULT_BUFFER_SIZE chunks, checking for
        // cancellation before each read.
        checkNotNull(streamProvider).invoke().use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                coroutineContext.ensureActive()
                val count = input.read(buffer)
                if (count < 0) {
                    break
                }
                output.write(buffer, 0, count)
            }
        }
        coroutineContext.ensureActive()
    }
}
