/*
 * Holds a route group's name and value, with an argument key that may be null.
 */
package app.navigation

data class WorkspaceRouteGroup(
    val name: String,
    val argKey: String?,
    val value: String,
)
