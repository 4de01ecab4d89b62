/*
 * Forwards the DAO and request to the repository store's checkResourceDeleted and discards its
 * result.
 */
package app.session2

import app.cache2.VmDao
import app.model.VmResourceRequest

internal suspend fun DatabaseWriteSuspend(session: VmDao, repository: AsrRepositoryImpl, serverThreadId: app.model.VmResourceRequest) {
    repository.store.checkResourceDeleted(
        session,
        serverThreadId
    )
    return
}
