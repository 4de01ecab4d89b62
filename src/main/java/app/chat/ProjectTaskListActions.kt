/*
 * Bundles the callbacks a project task list invokes: toggling sections and the pinned group,
 * clicking threads or voice conversations, requesting their context menus with bounds, loading
 * more sections or projects, and retrying. Only the two voice conversation callbacks are nullable.
 */
package app.chat

import app.graphics.Bounds
import app.model.ConversationThread
import app.model.VoiceHistoryConversation

internal data class ProjectTaskListActions(
    val onToggleSection: (String) -> Unit,
    val onTogglePinned: () -> Unit,
    val onThreadClick: (ConversationThread) -> Unit,
    val onThreadContextMenuRequest: (ConversationThread, Bounds) -> Unit,
    val onVoiceConversationClick: ((VoiceHistoryConversation) -> Unit)?,
    val onVoiceConversationContextMenuRequest: ((VoiceHistoryConversation, Bounds) -> Unit)?,
    val onLoadMoreSection: (String) -> Unit,
    val onLoadMoreProjects: () -> Unit,
    val onRetry: () -> Unit
)
