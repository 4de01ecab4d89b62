package app.parcel2

/**
 * A least-recently-used cache bounded by the summed weight of its values ([sizeOf], e.g. a bitmap's
 * bytes) rather than by their count. After a put that passes [maxBytes] the least recently used
 * entries go, and [onEvicted] is told (evicted count, freed bytes, bytes still cached).
 */
class LruCache(
    private val maxBytes: Long,
    private val sizeOf: (Any?) -> Any?,
    private val onEvicted: (Any?, Any?, Any?) -> Any?,
) {
    private val entries = LinkedHashMap<Any, Any>(16, 0.75f, true)
    private var cachedBytes = 0L

    @Synchronized
    fun get(key: Any): Any? = entries[key]

    @Synchronized
    fun put(key: Any, value: Any) {
        entries.put(key, value)?.let { cachedBytes -= weigh(it) }
        cachedBytes += weigh(value)
        var evicted = 0
        var freed = 0L
        val iterator = entries.entries.iterator()
        while (cachedBytes > maxBytes && iterator.hasNext()) {
            val eldest = iterator.next()
            // The entry just put stays even when it alone passes the budget.
            if (eldest.key == key) break
            iterator.remove()
            val bytes = weigh(eldest.value)
            cachedBytes -= bytes
            freed += bytes
            evicted++
        }
        if (evicted > 0) onEvicted(evicted, freed, cachedBytes)
    }

    private fun weigh(value: Any): Long = (sizeOf(value) as Number).toLong()
}
