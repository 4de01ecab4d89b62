/*
 * Builds a MemoryCache whose bitmap cache is an LRU cache sized as a share of the app's heap
 * class, with one pool shared by the cache and the MemoryCache. The share is fixed when the
 * builder is created, while build() reads the heap limits on each call. A size that is not
 * positive falls back to a strong-reference cache.
 */
package app.imagecache

import android.app.ActivityManager
import android.content.Context
import app.libraries.StrongReferenceCache
import app.colors.ByteArrayPool
import lrucache.LruBitmapCache
import app.common.NoopPool

/**
 * Builds the full [MemoryCache] from app-level settings.
 *
 * Sizes the cache as a share of the app's heap, using a smaller share on low-RAM devices.
 */
class MemoryCacheBuilder(private val context: Context) {

    private var fallbackSize: Int = 0 // used when memoryPercent is not positive
    /**
     * Low-RAM devices get 15% of the heap and other devices 20%; if the lookup throws, 20% is
     * used.
     */
    private var memoryPercent: Double = run {
        try {
            val am = context.getSystemService(ActivityManager::class.java)
            if (am.isLowRamDevice) 0.15 else 0.20
        } catch (_: Exception) { 0.20 }
    }
    private var memoryCacheEnabled: Boolean = true
    private var useByteArrayPool: Boolean = true

    fun build(): MemoryCache {
        val bitmapPool = if (useByteArrayPool) ByteArrayPool(0.toByte(), 7) else NoopPool(7)

        val bitmapCache = if (memoryCacheEnabled) {
            val computedSize = if (memoryPercent > 0) {
                val heapSize = try {
                    val activityManager = context.getSystemService(ActivityManager::class.java)
                    // When the large-heap manifest flag is set, the larger per-app limit is used.
                    val isLargeHeap = (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_LARGE_HEAP) != 0
                    if (isLargeHeap) activityManager.largeMemoryClass else activityManager.memoryClass
                } catch (_: Exception) { 256 }
                // Example: a 256 MB memory class at 20% gives 0.2 × 256 × 1048576 = 53,687,091
                // bytes after truncation.
                val maxBytes = (memoryPercent * heapSize * 1024.0 * 1024.0).toInt()
                maxBytes
            } else fallbackSize

            if (computedSize > 0) {
                LruBitmapCache(computedSize, bitmapPool)
            } else {
                StrongReferenceCache(18, bitmapPool)
            }
        } else {
            StrongReferenceCache(18, bitmapPool)
        }

        return MemoryCache(bitmapCache, bitmapPool)
    }
}
