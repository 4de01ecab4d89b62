package app.chat

/**
 * The workspace selection of a new task that runs without a workspace (on an environment that supports sessions with
 * none), beside a chosen project ([ProjectHolder]) or workspace ([WorkspaceValue]).
 */
internal object NO_WORKSPACE_FIELD : MarkerInterface {
    override fun toString(): String = "NoWorkspace"
}
