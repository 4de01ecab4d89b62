package app.session2

import app.bridge.StringFormatter
import app.model.VmResourceRequest
import com.alnevio.mobile.data.repositories.VmContentDto
import network.protocol.Preconditions

private class VmContentFetcher(
    private val repository: AsrRepositoryImpl,
    private val request: VmResourceRequest,
) {
    suspend fun fetch(): Any? {
        // The item id is path-encoded so that ids containing slashes or reserved characters stay
        // one segment.
        return repository.remote.fetchVmResource(
            request.scope,
            StringFormatter.join("items/", Preconditions.encodePathSegment(request.itemId), "/content"),
            TurnRemoteDataSource.buildTurnParams(request) + Pair("uuid", requireNotNull(request.content).uuid),
            VmContentDto::class.java,
            ChildrenPageHandler(repository.remote, request, 0),
        )
    }
}
