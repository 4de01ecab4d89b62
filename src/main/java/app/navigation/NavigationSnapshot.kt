package app.navigation

/**
 * Snapshot of the current navigation state.
 */
data class NavigationSnapshot(
    val visible: DestinationSnapshot?,
    val detailBackStack: List<DestinationSnapshot>?,
    val isConversationLayerOnTop: Boolean,
    val isDualPane: Boolean
)
