/*
 * Fetches a page of a VM item's children through the repository's children API, and also offers
 * that fetch as a coroutine block.
 */
package app.session2

import app.model.VmResourceRequest
import com.alnevio.mobile.data.repositories.VmChildrenDto
import network.protocol.Preconditions

suspend fun AsrRepositoryImpl.fetchVmChildren(request: VmResourceRequest): VmChildrenDto {
    // The item ID is escaped as one path segment, and adding the limit pair replaces any limit
    // already in the query map, so each request asks for 20.
    return vmChildrenApi.fetchVmResource(
        scope = request.scope,
        path = "items/${Preconditions.encodePathSegment(request.itemID)}/children",
        queryParams = VmChildrenApi.queryParams(request) + ("limit" to "20"),
        type = VmChildrenDto::class.java,
        materialize = ChildrenPageHandler(vmChildrenApi, request, 1),
    )
}

// The children fetch as the coroutine body scopedRun starts (async).
/** [AsrRepositoryImpl.fetchVmChildren] of [request] as a coroutine block. */
@Suppress("FunctionName")
internal fun FetchChildrenCoroutine(owner: AsrRepositoryImpl, request: VmResourceRequest): suspend kotlinx.coroutines.CoroutineScope.() -> VmChildrenDto =
    { owner.fetchVmChildren(request) }
