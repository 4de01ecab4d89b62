package app.chat

import app.model.AlnevioWorkspace

/**
 * Wraps a AlnevioWorkspace so it can be passed where a MarkerInterface is expected.
 */
data class WorkspaceValue(
    val value: AlnevioWorkspace,
) : MarkerInterface {
    override fun toString(): String = "Workspace(value=$value)"
}
