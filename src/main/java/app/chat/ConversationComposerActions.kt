/*
 * Bundles the composer's callbacks into one value. Interrupt, keyboard-dismiss and queue-edit
 * handlers may be null. Interaction and focus requests fall back to ValueSupplier defaults.
 */
package app.chat

import app.session.ValueSupplier

internal data class ConversationComposerActions(
    val onTextChange: (String) -> Unit,
    val onSend: () -> Unit,
    val onInterrupt: (() -> Unit)? = null,
    val onInteractionRequest: () -> Unit = ValueSupplier(28) as () -> Unit,
    val onInputFocused: () -> Unit = ValueSupplier(15) as () -> Unit,
    val onEmptyInputKeyboardDismissed: (() -> Unit)? = null,
    val onInputBottomDistanceFromHostBottomChanged: (Float) -> Unit,
    val onHeightChanged: (Int) -> Unit,
    val onTextPreviewExpandedChange: (Boolean) -> Unit,
    val queueEdit: ComposerQueueEditingActions? = null
)
