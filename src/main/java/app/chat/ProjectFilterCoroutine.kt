/*
 * Reloads session groups with the given query's scope, project names, limit and archive flag, but
 * with enabledFlag as the final argument.
 */
package app.chat

import app.model.ProjectSessionGroupsQuery

suspend fun filterProjects(model: ChatViewModel, filterInput: ProjectSessionGroupsQuery, enabledFlag: Boolean) =
    model.sessionGroups.load(
        ProjectSessionGroupsQuery(
            filterInput.scope,
            filterInput.projectNames,
            filterInput.limit,
            filterInput.includeArchived,
            enabledFlag,
        ),
    )
