package app.navigation

/**
 * Every field has a default, so QRouteOptions() means a STANDARD-mode route with no name, uri,
 * params, transition or workspace, and no stack clearing.
 */
public data class QRouteOptions(
    public val name: String? = null,
    public val uri: String? = null,
    public val param: Map<String, Any?> = emptyMap(),
    public val mode: CacheEntry = CacheEntry.STANDARD,
    public val clearStack: Boolean = false,
    public val transition: RouteTransition? = null,
    public val workspace: String? = null,
) {
    public companion object {
        /**
         * withName returns a copy that changes only the name, and a null name clears it.
         */
        public fun withName(
            route: QRouteOptions,
            name: String?,
        ): QRouteOptions = route.copy(name = name)
    }
}
