/*
 * Fetches one page of logical project groups for a session, passes it to the optional tracker
 * wrapped in ConfigCallbacks, and returns it.
 */
package app.session2

import app.model.LogicalProjectGroupsQuery
import app.model.LogicalProjectGroupsPage
import app.session.ConfigCallbacks
import app.telemetry.SpanTracker
import com.alnevio.mobile.data.repositories.RemoteSessionRepository

/** Loads the logical project groups and reports the page to the optional callback. */
class RepositoryCallCoroutine(
    val repository: RemoteSessionRepository,
    val request: LogicalProjectGroupsQuery,
    val sessionId: String,
    val callback: SpanTracker?,
) {
    suspend operator fun invoke(): Any? {
            val result: LogicalProjectGroupsPage = repository.getLogicalProjectGroups(request, sessionId)
            // Skipped when callback is null, and the page is still returned; if the fetch throws,
            // neither this nor the return runs.
            callback?.onComplete(ConfigCallbacks(13, result))
            return result
    }
}
