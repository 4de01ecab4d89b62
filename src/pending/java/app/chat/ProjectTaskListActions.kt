package app.chat

/**
 * Callbacks for the project task list. The voice handlers are nullable; section actions take a
 * section key string.
 */
internal data class ProjectTaskListActions(
    val onToggleSection: (String) -> Unit,
    val onTogglePinned: (Task, Boolean) -> Unit,
    val onThreadClick: (ThreadRow) -> Unit,
    val onThreadContextMenuRequest: (ThreadRow, ThreadContextMenuAnchor) -> Unit,
    val onVoiceConversationClick: ((Task) -> Unit)?,
    val onVoiceConversationContextMenuRequest: ((Task, ThreadContextMenuAnchor) -> Unit)?,
    val onLoadMoreSection: (String) -> Unit,
    val onLoadMoreProjects: () -> Unit,
    val onRetry: () -> Unit
)
