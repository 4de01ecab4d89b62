/*
 * Keeps code text in memory under IDs derived from its content. cacheText hashes the text into an
 * ID, stores it within a byte budget and evicts the least recently used entries. findCachedCode
 * returns the text for an ID, or null, and logs each miss. The map and the byte total are only
 * touched while holding one lock.
 */
package app.chat

import app.diagnostics.AppLogger
import java.security.MessageDigest
import java.util.LinkedHashMap

open class CodeReaderSourceCache {
    private val maxTotalBytes: Int
    private val mutex = Any()
    // Access-ordered, so the least recently used entry is evicted first.
    private val entriesByID = LinkedHashMap<String, String>(8, 0.75f, true)
    /**
     * Running estimate of stored bytes, kept equal to the sum of the cached strings' sizes at 2
     * bytes per char.
     */
    private var totalBytes = 0L

    /**
     * The budget is a 64th of the max heap, capped at 8 MiB and raised to at least 2 MiB; for
     * example, a 256 MiB heap gives 4 MiB.
     */
    init {
        val configuredBytes = (Runtime.getRuntime().maxMemory() / 64L)
            .coerceAtMost(8L * 1024L * 1024L)
            .toInt()
        maxTotalBytes = configuredBytes.coerceAtLeast(2 * 1024 * 1024)
    }

    fun findCachedCode(sourceID: String): String? {
        if (sourceID.isEmpty()) return null
        val code = synchronized(mutex) {
            entriesByID[sourceID]
        }
        if (code == null) {
            val entries = synchronized(mutex) { entriesByID.size }
            AppLogger.warnNav("code_reader_source miss key=$sourceID entries=$entries")
        }
        return code
    }

    fun cacheText(code: String): String? {
        if (code.isEmpty()) return null
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(code.toByteArray(Charsets.UTF_8))
        // The ID is the first 16 digest bytes as 32 lowercase hex chars, so the same text always
        // gets the same ID.
        val sourceID = digest.take(16).joinToString(separator = "") { "%02x".format(it) }
        // UTF-16 estimate, for example 1,000 chars counts as 2,000 bytes.
        val bytes = code.length.toLong() * Char.SIZE_BYTES
        synchronized(mutex) {
            if (bytes > maxTotalBytes) {
                AppLogger.warnNav(
                    "code_reader_source oversized, skipped cache chars=${code.length} bytes=$bytes budget=$maxTotalBytes"
                )
                // Oversized text still gets its ID back, but a later findCachedCode for it returns
                // null.
                return sourceID
            }

            val previous = entriesByID.put(sourceID, code)
            // An existing ID holds text of the same length, so only new IDs add to the total.
            if (previous == null) {
                totalBytes += bytes
            }
            evictOverBudget()
        }
        return sourceID
    }

    private fun evictOverBudget() {
        while (totalBytes > maxTotalBytes && entriesByID.isNotEmpty()) {
            // In access order, the first key is the least recently used.
            val first = entriesByID.keys.first()
            val removed = entriesByID.remove(first)
            if (removed != null) {
                totalBytes -= removed.length.toLong() * Char.SIZE_BYTES
            }
        }
    }
}
