/*
 * Runs DispatchLambda2, built from the scope's session id and namespace, inside one Room
 * transaction, so its writes commit or roll back together.
 */
package app.session2

import app.cache2.VmDao
import app.model.VmHistoryScope
import app.ui.DispatchLambda2
import androidx.room.withTransaction

suspend fun tokenUploadLambda(vmDao: VmDao, scope: VmHistoryScope): Unit {
    val threadId = scope.sessionID
    val namespace = scope.namespace
    vmDao.database.withTransaction(DispatchLambda2(
            vmDao,
            threadId,
            false,
            namespace,
            6
        ) as suspend () -> Any?)
}
