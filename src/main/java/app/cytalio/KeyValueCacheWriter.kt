package app.cytalio

import kotlinx.coroutines.CoroutineScope

/** Stores the payload under the key, or removes the entry when there is no payload. */
internal fun qbotKeyValueCacheWriteTask(
    payload: String?,
    repository: QbotKeyValueCacheRepository,
    cacheKey: String,
): suspend CoroutineScope.() -> Unit = {
    if (payload == null) {
        // A null payload means the entry is removed, not stored as an empty value.
        repository.store.delete(cacheKey)
    } else {
        repository.store.write(cacheKey, payload)
    }
}
