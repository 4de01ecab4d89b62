package app.diagnostics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * The key-value cache's calls in the form Kotlin callers make them. CacheStore.java is the decompiled
 * class: its getCachedValue hands its continuation to withContext(IO, ReadCacheEntryJob); the write and
 * delete jobs (WriteCacheEntryJob, DeleteCacheEntryJob) are run the same way. Each call here runs its
 * job on the IO dispatcher.
 */

/** The value stored under [key], decoded; null when none is stored. */
@Suppress("UNCHECKED_CAST")
suspend fun CacheStore.getCachedValue(key: String): String? =
    withContext(Dispatchers.IO, ReadCacheEntryJob(this, key, null) as suspend CoroutineScope.() -> String?)

/** Stores [value] under [key], encoded, in place of what was stored there. */
@Suppress("UNCHECKED_CAST")
suspend fun CacheStore.saveCachedValue(key: String, value: String) {
    val upsert = "INSERT OR REPLACE INTO key_value_cache (cache_key, payload) VALUES (?, ?)"
    withContext(Dispatchers.IO, WriteCacheEntryJob(this, key, value, upsert, null) as suspend CoroutineScope.() -> Any?)
}

/** Removes what is stored under [key]. */
@Suppress("UNCHECKED_CAST")
suspend fun CacheStore.remove(key: String) {
    withContext(Dispatchers.IO, DeleteCacheEntryJob(this, key, null) as suspend CoroutineScope.() -> Any?)
}
