package app.diagnostics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// CacheStore's calls in the form its Kotlin callers make them (QbotAuxiliaryCache). The decompiled CacheStore.java
// keeps its read as a frame with an explicit continuation, which Kotlin can't call as a suspend function; the read and
// the delete run through the first commit's own frames (ReadCacheEntryJob, DeleteCacheEntryJob), the write is the
// statement their table takes.

/** The value stored under [key], decrypted with the key; null when none is stored. Runs on the IO dispatcher. */
@Suppress("UNCHECKED_CAST")
suspend fun CacheStore.getCachedValue(key: String): String? =
    withContext(Dispatchers.IO, ReadCacheEntryJob(this, key, null) as suspend CoroutineScope.() -> String?)

/** Stores [value] under [key], encrypted with the scoped key as associated data, in place of what was there. */
suspend fun CacheStore.saveCachedValue(key: String, value: String) {
    val store = this
    withContext(Dispatchers.IO) {
        val storageKey = CacheStore.toStorageKey(store, key)
        val payload = store.cipher.encodePayload(value, storageKey)
        store.database.writableDatabase
            .compileStatement("INSERT OR REPLACE INTO key_value_cache (cache_key, payload) VALUES (?, ?)")
            .use { statement ->
                statement.bindString(1, storageKey)
                statement.bindBlob(2, payload)
                statement.executeInsert()
            }
    }
}

/** Removes the value stored under [key]; a key with nothing stored is left as it is. Runs on the IO dispatcher. */
@Suppress("UNCHECKED_CAST")
suspend fun CacheStore.remove(key: String) {
    withContext(Dispatchers.IO, DeleteCacheEntryJob(this, key, null) as suspend CoroutineScope.() -> Unit)
}
