package D2

import app.artifact.MobileAccessController
import app.diagnostics.CacheStore
import app.diagnostics.saveCachedValue
import com.alnevio.mobile.core.networking.policy.SashMobilePolicy

/**
 * Several suspend blocks sharing one class; [kind] selects the block that [invoke] runs.
 */
@Suppress("UNCHECKED_CAST")
class G_2 private constructor(
    val kind: Int,
    val owner: Any?,
    val subject: Any?,
    val input: Any?,
    val payload: Any?,
) : suspend () -> Any? {

    constructor(subject: Any?, input: Any?, payload: Any?, kind: Int) : this(kind, null, subject, input, payload)

    constructor(
        owner: Any?,
        subject: Any?,
        input: Any?,
        payload: Any?,
        kind: Int,
    ) : this(kind, owner, subject, input, payload)

    override suspend fun invoke(): Any? {
        return when (kind) {
            2 -> {
                val repository = input as MobileAccessController
                val key = subject as String
                val cache = owner as CacheStore
                val cacheKey = key
                val json = repository.policyAdapter.toJson(payload as SashMobilePolicy)
                // INSERT OR REPLACE INTO key_value_cache (cache_key, payload) VALUES (?, ?)
                cache.saveCachedValue(cacheKey, json)
                // The legacy key is the same value as the cache key; the old entry is removed only
                // after the new cache write has completed.
                val legacyKey = key
                val legacyStore = repository.prefsStore
                if (legacyStore != null) {
                    repository.runCacheOperation("legacy_remove") { legacyStore.remove(legacyKey) }
                }
                Unit
            }

            else -> throw IllegalArgumentException("G_2 kind $kind is not built")
        }
    }
}
