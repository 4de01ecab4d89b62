/*
 * Hands out leases that record the current scope key (signed-in user id plus base URL), the
 * invalidation generation, the active cache session and a version, and checks them around cached
 * reads and writes. invalidate bumps the generation, so every earlier lease then fails
 * isLeaseValid. A lease also fails once the user or base URL changes. invalidate, runWithLease and
 * storeCached share one mutex, so they never overlap; readCached does not take it.
 */
package app.session2

import app.auth3.SignedIn
import app.cache2.AppCacheManager
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.ApiClient
import app.auth3.AuthSessionManager as AuthStore
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicLong
import dagger.internal.DelegateFactory

class CatalogLeaseManager(
    private val api: ApiClient,
    private val users: DelegateFactory<AuthStore>,
    private val cache: AppCacheManager
) {
    private val generation = AtomicLong()
    internal val version = AtomicLong()
    private val mutex = Mutex()

    fun acquireLease(): Lease =
        Lease(
            scope = currentKey(),
            generation = generation.get(),
            dao = cache.activeSession(),
            version = version.updateAndGet(MonotonicClockOperator())
        )

    suspend fun invalidate() {
        mutex.withLock {
            generation.incrementAndGet()
            cache.activeSession()?.let { dao ->
                cache.runLeased(dao) { false }
                AppLogger.log(LogLevel.INFO, "Nimbus.State", "device_catalog_cache_invalidated", null)
            }
        }
    }

    suspend fun runWithLease(
        lease: Lease?,
        block: suspend () -> Unit
    ): Boolean = mutex.withLock {
        // A null or stale lease returns false without running block. The check after block catches
        // a user or base URL change during it, since invalidate is locked out until the block
        // returns.
        if (lease == null || !isLeaseValid(lease)) return false
        block()
        isLeaseValid(lease)
    }

    fun isLeaseValid(lease: Lease): Boolean =
        lease.scope == currentKey() && lease.generation == generation.get()

    suspend fun readCached(key: String): String? {
        val lease = acquireLease()
        val dao = lease.dao ?: return null
        // The result is dropped if the lease went stale during the read or if it exceeds 8 * 1024
        // * 1024 = 8,388,608 UTF-8 bytes.
        return cache.runLeased(dao, CatalogSnapshotContinuation(this, lease, key))
            ?.takeIf { isLeaseValid(lease) && it.toByteArray(Charsets.UTF_8).size <= 8 * 1024 * 1024 }
    }

    suspend fun storeCached(
        key: String,
        value: String,
        lease: Lease
    ): Boolean = mutex.withLock {
        if (!isLeaseValid(lease)) return false
        // The limit counts UTF-8 bytes, not chars, so 3,000,000 three-byte chars (9,000,000 bytes)
        // are rejected.
        if (value.toByteArray(Charsets.UTF_8).size > 8 * 1024 * 1024) return false
        val dao = lease.dao ?: return false
        val stored = cache.runOnConversations(dao) { SnapshotSizeCheckCoroutine(it, this)(lease, value, key) }
        stored == true && isLeaseValid(lease)
    }

    /**
     * When no one is signed in, the user id is empty, so those leases share one scope per base
     * URL.
     */
    private fun currentKey(): String = catalogScopeKey(
        (users.get().stateView.value as? SignedIn)?.session?.user?.id.orEmpty(),
        api.baseUrlProvider()
    )
}
