/*
 * Bundles the new-task composer's callbacks: send, interaction request, focus, input offset from
 * host bottom, height and preview expansion.
 */
package app.chat

internal data class NewTaskComposerActions(
    val onSend: DeferredSyncAction,
    val onInteractionRequest: () -> Unit,
    val onInputFocused: () -> Unit,
    val onInputBottomDistanceFromHostBottomChanged: (Float) -> Unit,
    val onHeightChanged: (Int) -> Unit,
    val onTextPreviewExpandedChange: (Boolean) -> Unit
)
