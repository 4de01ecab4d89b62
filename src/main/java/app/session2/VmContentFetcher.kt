/*
 * Fetches the content of one VM item from the path "items/<encoded itemID>/content" under the
 * request's scope. The call sends the turn params plus the content's uuid and decodes the result
 * as VmContentDto with a ChildrenPageHandler starting at 0.
 */
package app.session2

import app.bridge.StringFormatter
import app.model.VmResourceRequest
import com.alnevio.mobile.data.repositories.VmContentDto
import network.protocol.Preconditions

internal class VmContentFetcher(
    private val repository: AsrRepositoryImpl,
    private val request: VmResourceRequest,
) {
    /**
     * A null request.content throws IllegalArgumentException before any request is made.
     */
    suspend fun fetch(): Any? {
        return repository.vmChildrenApi.fetchVmResource(
            request.scope,
            StringFormatter.join("items/", Preconditions.encodePathSegment(request.itemID), "/content"),
            repository.remote.buildTurnParams(request) + Pair("uuid", requireNotNull(request.content).uuid),
            VmContentDto::class.java,
            ChildrenPageHandler(repository.vmChildrenApi, request, 0),
        )
    }
}
