/*
 * Holds an optional hostname, port and name for a workspace host.
 */
package app.model

data class WorkspaceHostTarget(
    val hostname: String?,
    val port: Int?,
    val name: String?,
)
