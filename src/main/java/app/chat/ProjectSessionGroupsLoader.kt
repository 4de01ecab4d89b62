package app.chat

import app.model.ProjectSessionGroupsQuery
import app.model.SessionGroupsResult
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The project-grouped session list of ChatViewModel (its sessionGroups): [load] asks [source] for the groups of a
 * query and keeps the answer in [groups]; null while no session service is joined. Written for
 * ProjectFilterCoroutine, which reloads it with a changed filter.
 */
class ProjectSessionGroupsLoader(private val source: suspend (ProjectSessionGroupsQuery) -> SessionGroupsResult?) {
    val groups = MutableStateFlow<SessionGroupsResult?>(null)

    suspend fun load(query: ProjectSessionGroupsQuery): SessionGroupsResult? = source(query)?.also { groups.value = it }
}
