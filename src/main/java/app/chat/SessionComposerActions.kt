package app.chat

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Composer callbacks grouped in one value. Only onTextChange, onSend and voice must be supplied;
 * null callbacks mean the feature is absent, and empty defaults ignore the event.
 */
internal data class SessionComposerActions(
    val onTextChange: (String) -> Unit,
    val onSend: () -> Unit,
    val onToggleModelPicker: () -> Unit = {},
    val onTogglePermissionModePicker: (() -> Unit)? = null,
    val onDisableIdeSpecMode: (() -> Unit)? = null,
    val onDisablePlanMode: (() -> Unit)? = null,
    val onExpandedChange: ((Boolean) -> Unit)? = null,
    val onInteractionRequest: () -> Unit = {},
    val onNavigationInputClick: ((ComposerNavigationInput) -> Unit)? = null,
    val onInputFocused: (() -> Unit)? = null,
    val onEmptyInputKeyboardDismissed: (() -> Unit)? = null,
    val onInputBottomInWindowChanged: (Int) -> Unit = {},
    val onPreviewText: (() -> Unit)? = null,
    val onTextPreviewDismiss: (() -> Unit)? = null,
    val onInterrupt: (() -> Unit)? = null,
    val onModelBadgeClick: (() -> Unit)? = null,
    val onPermissionModeClick: (() -> Unit)? = null,
    val onTextFieldValueChange: ((TextFieldValue) -> Unit)? = null,
    val voice: ComposerVoiceActions,
    val attachments: ComposerAttachmentActions = ComposerAttachmentActions(),
    val queueEdit: ComposerQueueEditingActions? = null,
)
