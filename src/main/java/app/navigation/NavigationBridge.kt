package app.navigation

/**
 * The navigation host the [Router] drives: opens pages by name on the main controller or in a
 * workspace's own controller, answers whether a page is registered, pops the current page, and
 * pops the entries of route groups.
 */
interface NavigationBridge {
    fun navigate(name: String, param: Map<String, Any?>, mode: LaunchMode, z: Boolean)

    fun popEntries(set: Set<WorkspaceRouteGroup>)

    /** False when the workspace has no bound controller, or navigating there failed. */
    fun navigateInWorkspace(workspace: String, name: String, param: Map<String, Any?>, mode: LaunchMode, z: Boolean): Boolean

    fun hasRoute(name: String): Boolean

    fun pop(): Boolean
}
