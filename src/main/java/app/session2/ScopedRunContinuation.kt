/*
 * Starts the children fetch with async in the caller's scope and runs the session sync at the same
 * time, then returns the children only after the sync has finished.
 */
package app.session2

import app.model.VmResourceRequest
import app.session2.AsrRepositoryImpl.Companion.syncSession
import com.alnevio.mobile.data.repositories.VmChildrenDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.scopedRun(
    owner: AsrRepositoryImpl,
    ticket: Ticket,
    request: VmResourceRequest
): VmChildrenDto {
    val children = async(block = FetchChildrenCoroutine(owner, request))
    syncSession(owner, ticket, request)
    return children.await()
}
