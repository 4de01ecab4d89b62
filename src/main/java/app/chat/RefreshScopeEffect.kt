/*
 * Filters grouped items using a copy of the request whose onlineOnly is true exactly when the view
 * is not expanded.
 */
package app.chat

internal suspend fun RefreshScopeEffect(
    expanded: Boolean,
    viewModel: ChatViewModel,
    request: app.model.SessionGroupsQuery,
): Any? {
    val filterCoordinator = viewModel.filterCoordinator
    val query =
        request.copy(onlineOnly = !expanded)
    return filterCoordinator.filterGroupedItems(query)
}
