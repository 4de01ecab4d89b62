package app.session2

import app.artifact.SuspendCacheWork
import com.google.android.gms.internal.measurement.B1
import com.alnevio.mobile.data.local.AlnevioDatabase

/**
 * Runs the cache work as one unit against the database and returns whatever that work yields,
 * untyped.
 */
internal suspend fun DatabaseTransactionSuspend(database: com.alnevio.mobile.data.local.AlnevioDatabase, threads: ThreadCache, request: TurnItemStore, block: ApprovalSubmitFunction): Any {
    return com.google.android.gms.internal.measurement.B1.F(
            database,
        app.artifact.SuspendCacheWork(threads, request, database, block)
    )
}
