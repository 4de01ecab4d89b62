/*
 * Turns a byte-array or file payload into a square PNG thumbnail, or returns null when building
 * the source, decoding, the size check or compression fails. The decoded image is center-cropped
 * to its shorter side, scaled to the target edge and compressed, with each replaced bitmap
 * recycled and the last one recycled after compression.
 */
package app.session3

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import app.chat.ByteArrayWrapper
import app.chat.LocalFile
import app.chat.PayloadSource
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class ThumbnailEncoder(
    private val size: Int,
    private val input: PayloadSource,
) {
    fun encode(): ByteArray? {
        val source =
            runCatching<ImageDecoder.Source> {
                when(val i1 = input) {
                    is ByteArrayWrapper -> ImageDecoder.createSource(ByteBuffer.wrap(i1.data))
                    is LocalFile -> ImageDecoder.createSource(i1.file)
                }
            }
                .getOrNull() ?: return null

        var bitmap = runCatching {
            ImageDecoder.decodeBitmap(source, ArtifactImageSizer(size))
        }.getOrNull() ?: return null

        // The square edge is the shorter side: a 300x200 decode gives 200, cropped from x 50, y 0.
        val dimension = minOf(bitmap.width, bitmap.height)
        if (dimension <= 0) {
            bitmap.recycle()
            return null
        }

        // Center-crop to a square before scaling.
        val cropped = Bitmap.createBitmap(
            bitmap,
            (bitmap.width - dimension) / 2,
            (bitmap.height - dimension) / 2,
            dimension,
            dimension,
        )
        // createBitmap can return the same instance, so the source is recycled only when a new
        // bitmap was made.
        if (cropped !== bitmap) {
            bitmap.recycle()
        }
        bitmap = cropped

        // A size of zero or below still produces a 1x1 thumbnail.
        val targetSize = size.coerceAtLeast(1)
        val scaledBitmap = if (bitmap.width != targetSize || bitmap.height != targetSize) {
            Bitmap.createScaledBitmap(bitmap, targetSize, targetSize, true)
        } else {
            bitmap
        }
        if (scaledBitmap !== bitmap) {
            bitmap.recycle()
        }

        val data =
            try {
                ByteArrayOutputStream().use { stream ->
                    if (scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                        stream.toByteArray()
                    } else {
                        null
                    }
                }
            } finally {
                // Runs even if compress returns false or throws.
                scaledBitmap.recycle()
            }

        return data
    }
}
