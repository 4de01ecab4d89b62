package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.ui.LruMap
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Remembers the measured aspect ratio per diagram token so an already-seen
 *  diagram sizes itself correctly on the very first layout pass. */
object MermaidSizeCache {
    /** token → width ÷ height ratio. */
    val sizeCache = LruMap(64, 0.75f, true, 3)
    /**
     * Guards sizeCache and writeJob across callers and the IO write coroutine.
     */
    val lock = Object()
    val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO,
    )
    // Guarded by lock.
    var cacheFile: File? = null
    // Guarded by lock.
    var writeJob: Job? = null

    /**
     * Warm the in-memory cache from a previously persisted JSON map.
     */
    fun loadSizeCache(file: File) {
        // A missing file means nothing is loaded, and the cache starts empty.
        if (!file.isFile) return
        runCatching {
            val json = JSONObject(file.readText())
            val it = json.keys()
            while (it.hasNext()) {
                val key = it.next()
                val ratio = json.optDouble(key, 0.0).toFloat()
                // Non-positive or non-numeric entries are skipped, because optDouble falls back to
                // 0.0.
                if (ratio > 0f) sizeCache[key] = ratio
            }
        }.onFailure { t ->
            AppLogger.log(LogLevel.DEBUG, "Acme.WebView", "mermaid_size_cache_load_failed reason=${t.javaClass.simpleName}")
            // Corrupted or unreadable cache is non-critical — delete and proceed with empty state.
            runCatching { file.delete() }
        }
    }

    /** Record a rendered diagram's aspect ratio and persist the updated map. */
    fun recordSize(width: Int, height: Int, token: String) {
        // A zero or negative size would give a ratio of zero, infinity or NaN, so it is ignored.
        if (width <= 0 || height <= 0) return
        synchronized(lock) {
            // For example, 800×400 gives a ratio of 2.0.
            val ratio = width.toFloat() / height.toFloat()
            // Nothing is rewritten when the ratio is unchanged.
            if (sizeCache[token] == ratio) return // unchanged
            sizeCache[token] = ratio
        }
        // When no file is set, sizes are kept only in memory.
        val file = synchronized(lock) { cacheFile } ?: return
        synchronized(lock) {
            val currentWriteJob = writeJob
            // At most one pending write at a time. Sizes recorded during the 500 ms delay are
            // picked up by that write's snapshot.
            if (currentWriteJob?.isActive != true) {
                writeJob = scope.launch {
                    delay(500)
                    // The snapshot is built under the lock, but the disk write happens outside it,
                    // so recordSize callers are not blocked on IO.
                    val snapshot = synchronized(lock) {
                        val obj = JSONObject()
                        for ((key, ratio) in sizeCache) obj.put(key as String, (ratio as Float).toDouble())
                        obj.toString()
                    }
                    runCatching { file.writeText(snapshot) }.onFailure { t ->
                        AppLogger.log(LogLevel.WARN, "Acme.WebView", "mermaid_size_cache_write_failed reason=${t.javaClass.simpleName}")
                    }
                }
            }
        }
    }
}
