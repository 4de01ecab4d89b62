/*
 * Fetches session groups from the repository and passes the result to the optional tracker as a
 * success before returning it; a fetch that throws is never reported.
 */
package app.session2

import app.model.SessionGroupsQuery
import app.model.SessionGroupsResult
import app.session.ConfigCallbacks
import app.telemetry.SpanTracker
import com.alnevio.mobile.data.repositories.RemoteSessionRepository

internal suspend fun repoFetch(
    repository: RemoteSessionRepository,
    query: SessionGroupsQuery,
    key: String,
    callback: SpanTracker?
): SessionGroupsResult =
    repository.fetchSessionGroups(query, key).also { result ->
        callback?.succeed(ConfigCallbacks(15, result))
    }
