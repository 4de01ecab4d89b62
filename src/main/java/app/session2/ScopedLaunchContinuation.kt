/*
 * Launches a VmContentFetcher fetch in the given scope, syncs the session with the ticket while it
 * runs, and returns only after the fetch job has joined.
 */
package app.session2

import app.model.VmResourceRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScopedLaunchContinuation(
    val zGovScope: AsrRepositoryImpl,
    val attachmentId: Ticket,
    val localPath: VmResourceRequest,
) {
    suspend fun run(scope: CoroutineScope) {
        val job = scope.launch { VmContentFetcher(zGovScope, localPath).fetch() }
        zGovScope.syncSession(attachmentId, localPath)
        job.join()
    }
}
