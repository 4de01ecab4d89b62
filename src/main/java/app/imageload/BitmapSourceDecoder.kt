/*
 * Turns a loader model into an ImageSource with a MIME type, a random filename, and either a ready
 * Bitmap or a reusable stream opener. Bitmaps are labelled PNG without decoding, while other
 * sources are probed with a bounds-only decode to learn their type.
 */
package app.imageload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import coil.request.ImageRequest
import java.io.File
import java.io.InputStream
import java.util.UUID

internal class BitmapSourceDecoder(
    private val model: Any,
    private val context: Context,
) {
    suspend fun decode(): ImageSource {
        // An ImageRequest is unwrapped to its data; any other model is used as given.
        val source = when (model) {
            is ImageRequest -> model.data
            else -> model
        }
        val bitmap = source as? Bitmap
        // Each opener yields a fresh stream, so the image can be read again when it is written out.
        val openStream: (suspend () -> InputStream)? = when {
            // A Bitmap needs no stream because it is passed to ImageSource directly.
            bitmap != null -> null
            source is ByteArray -> suspend { source.inputStream() }
            source is File -> suspend { source.inputStream() }
            source is Uri -> suspend { openImageSource(context, source) }
            source is String -> {
                val uri = Uri.parse(source)
                // A string with no scheme, such as "/sdcard/a.jpg", is read as a file path, and
                // any other string goes through the content resolver.
                if (uri.scheme == null) suspend { File(source).inputStream() } else suspend { openImageSource(context, uri) }
            }

            else -> error("Unsupported image source")
        }
        if (bitmap != null) {
            return ImageSource(IMAGE_MIME_TYPE_PNG, "Acme_${UUID.randomUUID()}.png", bitmap, openStream)
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // A bounds-only decode reads just the header to fill outMimeType without allocating
        // pixels, and it uses up this first stream.
        checkNotNull(openStream)().use { stream -> BitmapFactory.decodeStream(stream, null, bounds) }
        val mimeType = checkNotNull(bounds.outMimeType)
        // An unrecognised header or a non-image type throws IllegalStateException.
        check(mimeType.startsWith("image/"))
        val extension = when (mimeType) {
            IMAGE_MIME_TYPE_PNG -> "png"
            "image/jpeg" -> "jpg"
            "image/webp" -> "webp"
            "image/gif" -> "gif"
            else -> MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "img"
        }
        return ImageSource(mimeType, "Acme_${UUID.randomUUID()}.$extension", null, openStream)
    }
}
