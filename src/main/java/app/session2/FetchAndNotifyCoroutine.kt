/*
 * Fetches grouped sessions for one query and key from the remote repository, reports them to an
 * optional tracker, then returns them.
 */
package app.session2

import app.actions.EmitAction
import app.model.ProjectSessionGroupsQuery
import app.model.RuleListEntity
import app.telemetry.SpanTracker
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import kotlinx.coroutines.CoroutineScope

class FetchAndNotifyCoroutine(val repository: RemoteSessionRepository, val request: ProjectSessionGroupsQuery, val key: String, val callback: SpanTracker?) : suspend (CoroutineScope) -> RuleListEntity {
    override suspend fun invoke(scope: CoroutineScope): RuleListEntity {
        val r = repository.fetchGroupedSessions(request, key)
        // With no tracker the report is skipped; the fetched result is returned either way.
        callback?.succeed(EmitAction(13, r))
        return r
    }
}
