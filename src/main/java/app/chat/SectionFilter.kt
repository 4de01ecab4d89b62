package app.chat

import app.model.LogicalProjectGroupsPage
import app.model.LogicalProjectGroupsQuery
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The grouped task list's sections: [filterSections] loads the groups for a query from [source]
 * (the session service, set by the graph) and keeps the last page in [sections].
 */
class SectionFilter {
    @Volatile
    var source: (suspend (LogicalProjectGroupsQuery) -> LogicalProjectGroupsPage)? = null

    val sections = MutableStateFlow<LogicalProjectGroupsPage?>(null)

    suspend fun filterSections(query: LogicalProjectGroupsQuery): LogicalProjectGroupsPage? {
        val page = source?.invoke(query) ?: return null
        sections.value = page
        return page
    }
}
