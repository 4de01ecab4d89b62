package app.model

/** An environment with its workspaces, under the name TitleResolveJob reads it. */
typealias WorkspaceSnapshot = RemoteEnvironment

