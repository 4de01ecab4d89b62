package app.model

/**
 * The workspace chat's PickerContentLambda lists for an automation's environment (its
 * [AlnevioWorkspace.id] and [AlnevioWorkspace.displayName]): the environment's workspace.
 */
typealias Workspace = AlnevioWorkspace
