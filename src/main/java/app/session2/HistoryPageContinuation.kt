/*
 * Loads one page of remote sessions for the query and path and returns it. When a span tracker is
 * present, its succeed method is first called with the page wrapped in a ConfigCallbacks.
 */
package app.session2

import app.session.ConfigCallbacks
import app.model.ConversationThreadPage
import app.model.RemoteSessionQuery
import app.telemetry.SpanTracker
import com.alnevio.mobile.data.repositories.RemoteSessionRepository

class HistoryPageContinuation(
    val repository: RemoteSessionRepository,
    val request: RemoteSessionQuery,
    val path: String,
    val callback: SpanTracker?,
) {
    suspend fun run(): ConversationThreadPage {
        val page = repository.loadSessions(request, path)
        // If loadSessions throws, the tracker is never called.
        callback?.succeed(ConfigCallbacks(16, page))
        return page
    }
}
