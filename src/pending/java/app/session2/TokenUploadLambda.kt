package app.session2

import app.cache2.VmDao
import app.model.VmHistoryScope
import app.ui.DispatchLambda2
import com.google.android.gms.internal.measurement.B1

/**
 * Dispatches the work for this scope's session id and namespace against the DAO's database.
 */
suspend fun tokenUploadLambda(vmDao: VmDao, scope: VmHistoryScope): Unit {
    val threadId = scope.sessionID
    val namespace = scope.namespace
    B1.F(
        vmDao.database,
        DispatchLambda2(
            vmDao,
            threadId,
            false,
            namespace,
            6
        )
    )
}
