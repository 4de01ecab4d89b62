package app.session2

import app.cache2.UserCacheDaoLease
import app.model.VmHistoryScope
import com.alnevio.mobile.data.local.AlnevioDatabase

// Written from its one caller, TransactionRunner (no file holds the class).
/**
 * The user's cache writes that run inside a database transaction: a scope's history is recorded as owned by the
 * lease it was written under. Guess: no table takes the record, so it is kept in memory per scope storage key.
 */
class UserCacheStore {
    private val persisted = java.util.concurrent.ConcurrentHashMap<String, UserCacheDaoLease>()

    /** Records [scope] as written under [lease] within [db]'s running transaction; returns the lease it replaced. */
    suspend fun persistInTransaction(scope: VmHistoryScope, db: AlnevioDatabase, lease: UserCacheDaoLease): Any? =
        persisted.put("${scope.ownerKey}/${scope.namespace}/${scope.sessionID}", lease)

    /** The lease [scope] was last written under, if any. */
    fun leaseOf(scope: VmHistoryScope): UserCacheDaoLease? = persisted["${scope.ownerKey}/${scope.namespace}/${scope.sessionID}"]
}
