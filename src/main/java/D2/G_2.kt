/*
 * Runs one of three suspend bodies, chosen by kind, with the five constructor fields serving as
 * that body's untyped arguments. Kind 2 serializes a policy into the key-value cache and then
 * drops the same key from the legacy preference store when one exists. Kind 3 looks up the message
 * cache scope row for a key, inserting a row with a random UUID string when none exists, and
 * returns a handle carrying the row's epoch. Kind 4 takes such a handle, rejects it when the
 * stored epoch no longer equals the handle's generation, and otherwise runs the given block with
 * the DAO and handle.
 */
package D2

import app.artifact.MobileAccessController
import app.cache2.MessageCacheDao as MessageCacheScopeDao
import app.cache2.MessageCacheScopeEntity as MessageCacheScope
import app.cache2.findByKey
import app.cache2.insert
import app.diagnostics.AppLogger as Logger
import app.diagnostics.LogLevel
import cache.CacheScopeHandle
import cache.ScopedResult
import com.alnevio.mobile.data.local.AlnevioDatabase
import errors.CacheException
import java.util.UUID
import model.CacheScope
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

    /**
     * Takes kind last and leaves owner null, so kind-specific bodies that read owner must use the
     * five-argument form.
     */
    constructor(subject: Any?, input: Any?, payload: Any?, kind: Int) : this(kind, null, subject, input, payload)

    constructor(
        owner: Any?,
        subject: Any?,
        input: Any?,
        payload: Any?,
        kind: Int,
    ) : this(kind, owner, subject, input, payload)

    /**
     * Fixes kind 4, storing the database in subject, the handle in input and the block in payload.
     */
    constructor(
        database: AlnevioDatabase,
        handle: CacheScopeHandle,
        block: suspend (MessageCacheScopeDao, CacheScopeHandle) -> Any?,
    ) : this(4, null, database, handle, block)

    override suspend fun invoke(): Any? {
        return when (kind) {
            2 -> {
                val repository = input as MobileAccessController
                val key = subject as String
                val cache = owner as CacheStore
                val cacheKey = key
                // The policy is converted to JSON before the write, so a serialization failure
                // leaves the cache untouched.
                val json = repository.policyAdapter.toJson(payload as SashMobilePolicy)
                // INSERT OR REPLACE INTO key_value_cache (cache_key, payload) VALUES (?, ?)
                cache.saveCachedValue(cacheKey, json)
                val legacyKey = key
                val legacyStore = repository.prefsStore
                // Legacy removal is skipped when the repository has no preference store, and
                // otherwise goes through runCacheOperation under the "legacy_remove" label.
                if (legacyStore != null) {
                    repository.runCacheOperation("legacy_remove") { legacyStore.remove(legacyKey) }
                }
                Unit
            }

            3 -> {
                val scopeKey = input as String
                val dao = (subject as AlnevioDatabase).messageDao()
                // SELECT * FROM message_cache_scopes WHERE scopeKey = ?
                var scope = dao.findByKey(scopeKey)
                // A missing row is created here, so a second call with the same key reuses the
                // stored row instead of minting a new UUID.
                if (scope == null) {
                    scope = MessageCacheScope(scopeKey, UUID.randomUUID().toString())
                    dao.insert(scope)
                }
                CacheScopeHandle(payload as CacheScope, scopeKey, scope.epoch)
            }

            4 -> {
                val handle = input as CacheScopeHandle
                val dao = (subject as AlnevioDatabase).messageDao()
                // SELECT * FROM message_cache_scopes WHERE scopeKey = ?
                val scope = dao.findByKey(handle.scopeKey)
                // A deleted row gives null on the left, which rejects the handle unless its
                // generation is itself null.
                if (scope?.epoch != handle.generation) {
                    Logger.log(
                        LogLevel.INFO,
                        "Nimbus.State",
                        "qbot_cache event=operation_rejected reason=cleared_scope",
                        null,
                    )
                    throw CacheException(23)
                }
                // The unchecked cast is covered by the class-level suppression, and the block's
                // return value is wrapped in ScopedResult.
                val block = payload as suspend (MessageCacheScopeDao, CacheScopeHandle) -> Any?
                ScopedResult(block(dao, handle))
            }

            else -> throw IllegalArgumentException("G_2 kind $kind is not built")
        }
    }
}
