package app.session2

import app.cache2.UserCacheDaoLease
import app.model.VmHistoryScope
import androidx.room.withTransaction
import com.alnevio.mobile.data.local.AlnevioDatabase

private class TransactionRunner(
    private val store: UserCacheStore,
    private val scope: VmHistoryScope,
    private val lease: UserCacheDaoLease,
) {
    // Runs the store's write inside a database transaction and returns its result.
    suspend fun run(db: AlnevioDatabase): Any? = db.withTransaction {
        // The store is given the same database and lease that own the transaction, so its writes
        // commit or roll back together.
        store.persistInTransaction(scope, db, lease)
    }
}
