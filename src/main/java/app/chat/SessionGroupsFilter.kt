package app.chat

import app.model.SessionGroupsQuery
import app.model.SessionGroupsResult
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The environment-grouped session list of ChatViewModel (its filterCoordinator): [filterGroupedItems] asks [source]
 * for the groups of a query and keeps the answer in [groups]; null while no session service is joined. Written for
 * RefreshScopeEffect, after ProjectSessionGroupsLoader.
 */
class SessionGroupsFilter(private val source: suspend (SessionGroupsQuery) -> SessionGroupsResult?) {
    val groups = MutableStateFlow<SessionGroupsResult?>(null)

    suspend fun filterGroupedItems(query: SessionGroupsQuery): SessionGroupsResult? = source(query)?.also { groups.value = it }
}
