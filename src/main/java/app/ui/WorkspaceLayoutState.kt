/*
 * Holds a workspace layout mode plus an optional hinge, null when absent.
 */
package app.ui

internal data class WorkspaceLayoutState(
    val mode: LayoutMode,
    val hinge: WorkspaceHinge?,
)
