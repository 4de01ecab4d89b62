package app.chat

/** A new task's target, under the name TitleResolveJob reads it. */
typealias AutomationConfig = NewTaskTarget

/** The target's workspace selection ([NewTaskTarget.workspaceSelection]): none, a project or a workspace. */
val NewTaskTarget.selection: MarkerInterface? get() = workspaceSelection

/** The chosen workspace. */
val WorkspaceValue.workspace: app.model.AlnevioWorkspace get() = value
