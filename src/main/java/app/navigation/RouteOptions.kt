package app.navigation

/**
 * Every field has a default, so RouteOptions() means a STANDARD-mode route with no name, uri,
 * params, transition or workspace, and no stack clearing.
 */
public data class RouteOptions(
    public val name: String? = null,
    public val uri: String? = null,
    public val params: Map<String, Any?> = emptyMap(),
    public val launchMode: LaunchMode = LaunchMode.STANDARD,
    public val newTask: Boolean = false,
    public val target: TransitionType? = null,
    public val workspaceId: String? = null,
) {
    public companion object {
        /**
         * withName returns a copy that changes only the name, and a null name clears it.
         */
        public fun withName(
            route: RouteOptions,
            name: String?,
        ): RouteOptions = route.copy(name = name)
    }
}
