package app.session2

import app.model.VmResourceRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.json.JSONObject

internal suspend fun CoroutineScope.scopedRun(
    owner: AsrRepositoryImpl,
    ticket: Ticket,
    request: VmResourceRequest
): JSONObject? {
    // Children fetch starts concurrently, so it overlaps the session sync.
    val children = async(block = FetchChildrenCoroutine(owner, request))
    syncSession(owner, ticket, request)
    return children.await()
}
