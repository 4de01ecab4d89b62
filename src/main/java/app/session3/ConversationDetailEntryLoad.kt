/*
 * Tracks one conversation detail load: its session and request IDs, the cache, network and
 * metadata jobs, optional VM gates, and deferred results for the cached entry and the session
 * response.
 */
package app.session3

import app.model.ConversationThread as SessionDetailResponse
import app.model.WorkspaceNameMapper
import app.parcel2.VmHandles
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job as Gate

data class ConversationDetailEntryLoad(
    val sessionID: String,
    val cache: Gate,
    val network: Gate,
    val requestID: String,
    val vm: VmHandles?,
    val metadata: Gate,
    val workspaceNamesAtRequest: WorkspaceNameMapper,
    val firstEventsCursor: Deferred<ConversationDetailCachedEntry?>,
    val sessionResponse: Deferred<Result<SessionDetailResponse>>,
) {
    /**
     * Cancels every held job; the three VM gates are skipped when vm is null.
     */
    fun cancelJobs() {
        cache.cancel()
        network.cancel()
        vm?.sessionGate?.cancel()
        vm?.messageGate?.cancel()
        vm?.eventGate?.cancel()
        metadata.cancel()
    }
}
