package cache

import android.util.LruCache

/**
 * A least-recently-used in-memory cache bounded by the summed weight of its entries ([sizeOf],
 * for example a bitmap's bytes) rather than by their count. [onEvicted] is told of every entry
 * dropped to make room or replaced.
 */
class MemoryCache<K : Any, V : Any>(
    maxSize: Long,
    private val sizeOf: (K, V) -> Long,
    private val onEvicted: (K, V) -> Unit,
) {
    private val entries = object : LruCache<K, V>(maxSize.coerceIn(1L, Int.MAX_VALUE.toLong()).toInt()) {
        override fun sizeOf(key: K, value: V): Int =
            this@MemoryCache.sizeOf(key, value).coerceIn(1L, Int.MAX_VALUE.toLong()).toInt()

        override fun entryRemoved(evicted: Boolean, key: K, oldValue: V, newValue: V?) {
            onEvicted(key, oldValue)
        }
    }

    fun get(key: K): V? = entries.get(key)

    fun put(key: K, value: V) {
        entries.put(key, value)
    }
}
