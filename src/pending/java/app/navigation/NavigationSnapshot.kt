package app.navigation

/**
 * Snapshot of the current navigation state.
 */
data class NavigationSnapshot(
    val visible: RouteSnapshot?,
    val detailBackStack: List<DetailTarget>?,
    val isConversationLayerOnTop: Boolean,
    val isDualPane: Boolean
)
