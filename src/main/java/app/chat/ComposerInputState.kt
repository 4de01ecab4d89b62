/*
 * Bundles every flag and text the chat composer input needs into one immutable value. Several
 * defaults are taken from parameters listed earlier.
 */
package app.chat

/**
 * Defaults chain off earlier parameters. Passing only isComposerEnabled = false also turns off
 * send, text input and focus. isWorkerBusy follows isSending, and sharedHomeIdentity follows
 * editingState unless given.
 */
internal data class ComposerInputState(
    val text: String,
    val isSending: Boolean = false,
    val isComposerEnabled: Boolean = true,
    val isSendEnabled: Boolean = isComposerEnabled,
    val keepInterruptEnabled: Boolean = false,
    val isTextInputEnabled: Boolean = isComposerEnabled,
    val isTextInputFocusEnabled: Boolean = isComposerEnabled,
    val isWorkerBusy: Boolean = isSending,
    val supportsQueue: Boolean = false,
    val isInterrupting: Boolean = false,
    val placeholderText: String? = null,
    val usesNewTaskPlaceholder: Boolean = false,
    val disabledPlaceholderText: String? = null,
    val isTextPreviewExpanded: Boolean = false,
    val isNavigationPreview: Boolean = false,
    val selectionRequest: ComposerInputSelectionRequest? = null,
    val editingState: TextFieldStateHolder? = null,
    val sharedHomeIdentity: TextFieldStateHolder? = editingState,
    val allowEditingWhileSending: Boolean = false,
    val keepSingleLineHeight: Boolean = false,
    val collapseBlankWhenKeyboardHidden: Boolean = false
)
