/*
 * Runs a SuspendCacheWork built from the thread cache, turn store, database and block inside a
 * Room transaction, returning its result.
 */
package app.session2

import app.artifact.SuspendCacheWork
import androidx.room.withTransaction
import com.alnevio.mobile.data.local.AlnevioDatabase

internal suspend fun DatabaseTransactionSuspend(database: com.alnevio.mobile.data.local.AlnevioDatabase, threads: ThreadCache, request: TurnItemStore, block: ApprovalSubmitFunction): Any? {
    return database.withTransaction(app.artifact.SuspendCacheWork(threads, request, database, block))
}
