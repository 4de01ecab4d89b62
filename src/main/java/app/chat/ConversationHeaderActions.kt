/*
 * Groups a conversation header's callbacks. The nullable ones may be absent, but the feedback and
 * artifacts handlers are always required.
 */
package app.chat

internal data class ConversationHeaderActions(
    val onDetailsClick: (() -> Unit)?,
    val onBack: (() -> Unit)?,
    val onFeedback: () -> Unit,
    val onOpenArtifacts: () -> Unit,
    val onRenameRequest: (() -> Unit)?,
    val onPinRequest: (() -> Unit)?,
    val onArchiveRequest: (() -> Unit)?,
    val onDeleteRequest: (() -> Unit)?,
)
