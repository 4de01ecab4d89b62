package app.core2

import app.chat.MermaidSizeCache

/**
 * The process-wide in-memory caches, dropped together when the user clears the app's cache
 * (CacheCleanup.clearMemory): the diagram sizes held in memory. Their copy on disk stays.
 */
object MemoryCaches {
    fun clear() {
        synchronized(MermaidSizeCache.lock) { MermaidSizeCache.sizeCache.clear() }
    }
}
