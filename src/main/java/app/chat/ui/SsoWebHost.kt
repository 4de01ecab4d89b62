/*
 * Turns a content URI into image bytes for the composer, reading at most 20 MB and producing at
 * most 100 KB. prepareImage reads and checks the source and returns it unchanged when it already
 * fits. Otherwise it decodes a power-of-two sampled bitmap and hands it to compressToLimit. That
 * loop scales the bitmap to a target edge and bakes in any EXIF orientation through
 * normalizeOrientation. It then tries each configured JPEG quality, shrinking the edge by a
 * quarter each round. Failures surface as ImageException with a specific ImageError.
 */
package app.chat.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import app.diagnostics.AppLogger
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt

internal class SsoWebHost(@SuppressLint("StaticFieldLeak") context: Context) {
    /**
     * Only the application context is kept, not the passed one, so the instance holds no
     * shorter-lived context.
     */
    @SuppressLint("StaticFieldLeak")
    private val context = context.applicationContext
    /**
     * Reads the image (at most 20 MB). A small supported image without an orientation transform
     * is passed through; anything else is decoded, sampled, downscaled and re-encoded into a
     * JPEG of at most 100 KB.
     */
    fun prepareImage(uri: Uri): ComposerImageBytes {
        val contentResolver = context.contentResolver
        val input = contentResolver.openInputStream(uri) ?: throw ImageException(ImageError.CANNOT_OPEN)
        val raw = input.use {
            val out = ByteArrayOutputStream(minOf(DEFAULT_BUFFER_SIZE, MAX_SOURCE_BYTES))
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var total = 0
            while (true) {
                // Each read asks for at most one byte beyond the cap, so going over 20 MB is
                // detected without buffering much more.
                val read = input.read(buffer, 0, minOf(buffer.size, MAX_SOURCE_BYTES + 1 - total))
                if (read < 0) break
                if (read == 0) continue
                total += read
                // Leaving use with null closes the stream and leads to SOURCE_TOO_LARGE just
                // below.
                if (total > MAX_SOURCE_BYTES) return@use null
                out.write(buffer, 0, read)
            }
            out.toByteArray()
        }
        if (raw == null) throw ImageException(ImageError.SOURCE_TOO_LARGE)
        val mediaType = contentResolver.getType(uri)?.lowercase()
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        // Non-positive sizes mean the bytes are not a decodable image.
        BitmapFactory.decodeByteArray(raw, 0, raw.size, bounds)
        val source = Pair(bounds.outWidth, bounds.outHeight)
            .takeIf { it.first > 0 && it.second > 0 } ?: throw ImageException(ImageError.CANNOT_DECODE)
        // Missing or unreadable EXIF data counts as normal orientation.
        val orientation =
            runCatching { ExifInterface(raw.inputStream()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) }
                .getOrDefault(ExifInterface.ORIENTATION_NORMAL)
        // Pass-through needs all four: a supported type, a longest edge of at most 2048, fewer
        // than 100 KB and no orientation transform. Any one failing forces a re-encode.
        if (mediaType in ImageConfig.supportedMimeTypes && maxOf(source.first, source.second) <= MAX_EDGE && raw.size < BUDGET_BYTES && orientation !in transformedOrientations) {
            return ComposerImageBytes(mediaType ?: "image/jpeg", raw)
        }
        // Larger sources start from a smaller target edge.
        val longest = maxOf(source.first, source.second)
        val pixels = source.first.toLong() * source.second
        // Either bytes or pixel count can pick a tier. For example, a 4000x3000 photo of 3 MB has
        // 12,000,000 pixels and lands in the 1280 tier despite its small size.
        val tierEdge = when {
            raw.size >= 12 * 1024 * 1024 || pixels >= 12_000_000L -> 1280
            raw.size >= 8 * 1024 * 1024 || pixels >= 8_000_000L -> 1536
            raw.size >= 4 * 1024 * 1024 || pixels >= 5_000_000L -> 1792
            else -> MAX_EDGE
        }
        // The target never exceeds the source's own longest edge.
        val maxEdge = minOf(longest, tierEdge).coerceAtLeast(1)
        val hostPerformanceClass = maxOf(source.first, source.second)
        var sample = 1
        if (hostPerformanceClass > 0 && maxEdge > 0) {
            // Doubles the sample while the decoded longest edge would still reach maxEdge, so
            // decoding never falls below the target. For 4000 and 1280 it stops at 2, giving a
            // 2000-pixel edge.
            while (hostPerformanceClass.toLong() / (sample * 2L) >= maxEdge) sample *= 2
        }
        val bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.size, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw ImageException(ImageError.CANNOT_DECODE)
        if (sample > 1) AppLogger.infoSend("image encode sampled decode source=${source.first}x${source.second} targetEdge=$maxEdge sample=$sample decoded=${bitmap.width}x${bitmap.height}")
        try {
            // The sampled bitmap is recycled whether encoding returns or throws; compressToLimit
            // frees only the bitmaps it creates itself.
            return ComposerImageBytes("image/jpeg", compressToLimit(bitmap, maxEdge, orientation))
        } finally {
            bitmap.recycle()
        }
    }
    /** Shrink until under the byte budget; throws OUTPUT_TOO_LARGE when no smaller edge is left. */
    private fun compressToLimit(source: Bitmap, initialMax: Int, orientation: Int): ByteArray {
        var maxEdge = initialMax
        while (true) {
            val longest = maxOf(source.width, source.height)
            // A bitmap already within maxEdge is used as is, never upscaled.
            val scaled = if (longest <= maxEdge) {
                source
            } else {
                val ratio = maxEdge.toFloat() / longest
                Bitmap.createScaledBitmap(
                    source,
                    (source.width * ratio).roundToInt().coerceAtLeast(1),
                    (source.height * ratio).roundToInt().coerceAtLeast(1),
                    true,
                )
            }
            var oriented: Bitmap? = null
            try {
                oriented = normalizeOrientation(scaled, orientation)
                // Qualities are tried in configured order, and the first encoding within 100 KB is
                // returned at once.
                for (quality in ImageConfig.qualityLevels) {
                    val out = ByteArrayOutputStream()
                    oriented.compress(Bitmap.CompressFormat.JPEG, quality as Int, out)
                    val bytes = out.toByteArray()
                    if (bytes.size <= BUDGET_BYTES) return bytes
                }
            } finally {
                // Frees only intermediate bitmaps; source still belongs to the caller.
                if (oriented != null && oriented !== scaled) oriented.recycle()
                if (scaled !== source) scaled.recycle()
            }
            // Next edge: three quarters of the current one, not below 384.
            val smaller = if (maxEdge > 384) {
                // Starting from 2048, the edges run 1536, 1152, 864, 648, 486, then 384 (365 is
                // raised to the floor). Once the edge is 384 nothing smaller remains and the loop
                // throws.
                maxOf(384, (maxEdge * 0.75f).roundToInt()).takeIf { it < maxEdge }
            } else {
                null
            }
            maxEdge = smaller ?: throw ImageException(ImageError.OUTPUT_TOO_LARGE)
        }
    }
    /** Bake an EXIF orientation into the pixels so receivers render image bytes literally. */
    private fun normalizeOrientation(source: Bitmap, orientation: Int): Bitmap {
        if (orientation !in transformedOrientations) return source
        // TRANSPOSE, ROTATE_90, TRANSVERSE and ROTATE_270 are the constants from TRANSPOSE upward,
        // and they swap width and height.
        val outputWidth = if (orientation >= ExifInterface.ORIENTATION_TRANSPOSE) source.height else source.width
        val outputHeight = if (orientation >= ExifInterface.ORIENTATION_TRANSPOSE) source.width else source.height
        val workPixels = source.width * source.height
        val encodePixels = outputWidth * outputHeight
        val pixels = IntArray(workPixels)
        val output = IntArray(encodePixels)
        source.getPixels(pixels, 0, source.width, 0, 0, source.width, source.height)
        for (y in 0 until source.height) {
            for (x in 0 until source.width) {
                // Each source pixel (x, y) is written to its destination. For ROTATE_90 on a 4x3
                // bitmap, pixel (0, 0) lands at (2, 0) in the 3x4 output, its top-right corner.
                val xTo = when (orientation) { ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> source.width - 1 - x; ExifInterface.ORIENTATION_ROTATE_180 -> source.width - 1 - x; ExifInterface.ORIENTATION_FLIP_VERTICAL -> x; ExifInterface.ORIENTATION_TRANSPOSE -> y; ExifInterface.ORIENTATION_ROTATE_90 -> source.height - 1 - y; ExifInterface.ORIENTATION_TRANSVERSE -> source.height - 1 - y; ExifInterface.ORIENTATION_ROTATE_270 -> y; else -> x }
                val yTo = when (orientation) { ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> y; ExifInterface.ORIENTATION_ROTATE_180 -> source.height - 1 - y; ExifInterface.ORIENTATION_FLIP_VERTICAL -> source.height - 1 - y; ExifInterface.ORIENTATION_TRANSPOSE -> x; ExifInterface.ORIENTATION_ROTATE_90 -> x; ExifInterface.ORIENTATION_TRANSVERSE -> source.width - 1 - x; ExifInterface.ORIENTATION_ROTATE_270 -> source.width - 1 - x; else -> y }
                output[yTo * outputWidth + xTo] = pixels[y * source.width + x]
            }
        }
        // A new ARGB_8888 bitmap receives the remapped pixels. Because it differs from source,
        // compressToLimit recycles it after encoding.
        val normalized = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888)
        normalized.setPixels(output, 0, outputWidth, 0, 0, outputWidth, outputHeight)
        AppLogger.infoSend("image encode normalized exif orientation=$orientation source=${source.width}x${source.height} normalized=${normalized.width}x${normalized.height}")
        return normalized
    }

    internal companion object {
        /**
         * Input cap in bytes, largest target edge in pixels, and output budget in bytes.
         */
        private const val MAX_SOURCE_BYTES = 20 * 1024 * 1024
        private const val MAX_EDGE = 2048
        private const val BUDGET_BYTES = 100 * 1024

        /** EXIF orientations whose EXIF-honouring decoders may render transformed pixels. */
        private val transformedOrientations = setOf(
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL,
            ExifInterface.ORIENTATION_ROTATE_180,
            ExifInterface.ORIENTATION_FLIP_VERTICAL,
            ExifInterface.ORIENTATION_TRANSPOSE,
            ExifInterface.ORIENTATION_ROTATE_90,
            ExifInterface.ORIENTATION_TRANSVERSE,
            ExifInterface.ORIENTATION_ROTATE_270,
        )
    }
}
