package app.navigation

/**
 * A navigation request: a page by name or a uri, its parameters, the launch mode, an optional
 * page transition (merged into the parameters when the page opens), the workspace to open it in,
 * and whether a single-task launch starts a new task.
 */
data class RouteOptions(
    val name: String? = null,
    val uri: String? = null,
    val params: Map<String, Any?> = emptyMap(),
    val launchMode: LaunchMode = LaunchMode.STANDARD,
    val target: TransitionType? = null,
    val workspaceId: String? = null,
    val newTask: Boolean = false,
) {
    /** A copy that opens name instead; a null name clears it. */
    fun withName(name: String?): RouteOptions = copy(name = name)
}
