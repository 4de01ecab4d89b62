/*
 * Holds shared image-loading helpers: bitmap configuration constants, a quiet close, a MIME lookup
 * from a URL's extension, an asset URI check and a size limit per scale mode; the functions keep
 * no state.
 */
package app.media

import coil3.size.Dimension
import coil3.size.Scale
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.Closeable
import java.util.ArrayList
import okhttp3.Headers

object ImageBytesCache {
    val ALLOWED_CONFIGS = arrayOf<Bitmap.Config>(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
    val HARDWARE_CONFIG: Bitmap.Config = Bitmap.Config.HARDWARE

    val HEADER_FILTER = Headers.headersOf(*(ArrayList<String>(20).toTypedArray()))

    /**
     * Checked exceptions from close are swallowed, but a RuntimeException is rethrown to the
     * caller.
     */
    fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (e: Exception) {
        }
    }

    fun getMimeType(map: MimeTypeMap, url: String?): String? {
        return if (url == null || url.isBlank()) {
            null
        } else {
            // The fragment is cut before the query, then the last path segment's extension is
            // used: "/img/photo.jpg?w=1#top" gives "jpg"; a name without a dot passes an empty
            // extension.
            var path = url.substringBefore('#', url)
            path = path.substringBefore('?', path)
            val fileName = path.substringAfterLast('/', path)
            val extension = fileName.substringAfterLast('.', "")
            map.getMimeTypeFromExtension(extension)
        }
    }

    fun isAndroidAsset(uri: Uri): Boolean {
        return uri.scheme == "file" && uri.pathSegments.firstOrNull() == "android_asset"
    }

    /**
     * Pixel sizes pass through; otherwise FILL yields Int.MIN_VALUE and FIT yields Int.MAX_VALUE.
     */
    fun getDimensionLimit(dimension: Dimension, mode: Scale): Int {
        return if (dimension is Dimension.Pixels) {
            dimension.px
        } else {
            when (mode) {
                Scale.FILL -> Int.Companion.MIN_VALUE
                Scale.FIT -> Int.Companion.MAX_VALUE
            }
        }
    }
}
