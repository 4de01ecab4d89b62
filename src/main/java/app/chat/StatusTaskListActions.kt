/*
 * Groups the callbacks a status task list raises for section and pin toggles, taps, context menus
 * and loading more.
 */
package app.chat

/**
 * The two voice conversation callbacks are nullable, so callers must check them before invoking.
 */
internal data class StatusTaskListActions(
    @JvmField
    val onToggleSection: (String) -> Unit,
    val onTogglePinned: () -> Unit,
    val onVoiceConversationClick: ((String) -> Unit)?,
    val onVoiceConversationContextMenuRequest: ((String, ThreadContextMenuRequest) -> Unit)?,
    val onThreadClick: (String) -> Unit,
    val onThreadContextMenuRequest: (String, ThreadContextMenuRequest) -> Unit,
    @JvmField
    val onLoadMore: (SessionItem) -> Unit,
)
