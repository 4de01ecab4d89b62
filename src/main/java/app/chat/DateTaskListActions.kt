/*
 * Bundles the callbacks that a dated thread list invokes; a nullable callback can be absent, so a
 * screen may leave out paging and voice actions.
 */
package app.chat

data class DateTaskListActions(
    val loadMore: (() -> Unit)?,
    val onTogglePinned: () -> Unit,
    val onThreadClick: (String) -> Unit,
    val onVoiceConversationClick: ((String) -> Unit)?,
    val onThreadContextMenuRequest: (String, Any?) -> Unit,
    val onToggleSection: (String) -> Unit,
    val onVoiceConversationContextMenuRequest: ((String, Any?) -> Unit)?,
)
