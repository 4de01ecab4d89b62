package app.imagecache

import android.graphics.Bitmap

/**
 * A cached value: the bitmap plus its extras.
 */
data class CacheValue(
    val bitmap: Bitmap,
    val extras: Map<String, String>,
) {
    /**
     * The bitmap is shown by its own toString, not its pixels.
     */
    override fun toString(): String = "Value(bitmap=$bitmap, extras=$extras)"
}
