/*
 * Groups every callback that a session composer needs into one value, so the composer UI takes a
 * single argument instead of many lambdas. Only onTextChange, onSend and voice must be supplied.
 * The other plain callbacks default to no-ops, and attachments defaults to a fresh
 * ComposerAttachmentActions. Each nullable callback defaults to null, which lets a consumer tell a
 * missing action apart from one that does nothing. The secondary constructor accepts null for the
 * defaulted slots as well, and leaves the expansion and navigation-input callbacks null.
 */
package app.chat

import androidx.compose.ui.text.input.TextFieldValue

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
) {
    /**
     * The home composer body's order (ChatScreenContent, from Java): the callbacks in this class's order less the
     * expansion and navigation-input ones, which that composer has none of; a null where a default stands takes it.
     */
    constructor(
        onTextChange: (String) -> Unit,
        onSend: () -> Unit,
        onToggleModelPicker: (() -> Unit)?,
        onTogglePermissionModePicker: (() -> Unit)?,
        onDisableIdeSpecMode: (() -> Unit)?,
        onDisablePlanMode: (() -> Unit)?,
        onInteractionRequest: (() -> Unit)?,
        onInputFocused: (() -> Unit)?,
        onEmptyInputKeyboardDismissed: (() -> Unit)?,
        onInputBottomInWindowChanged: ((Int) -> Unit)?,
        onPreviewText: (() -> Unit)?,
        onTextPreviewDismiss: (() -> Unit)?,
        onInterrupt: (() -> Unit)?,
        onModelBadgeClick: (() -> Unit)?,
        onPermissionModeClick: (() -> Unit)?,
        onTextFieldValueChange: ((TextFieldValue) -> Unit)?,
        voice: ComposerVoiceActions,
        attachments: ComposerAttachmentActions?,
        queueEdit: ComposerQueueEditingActions?,
    ) : this(
        onTextChange = onTextChange,
        onSend = onSend,
        onToggleModelPicker = onToggleModelPicker ?: {},
        onTogglePermissionModePicker = onTogglePermissionModePicker,
        onDisableIdeSpecMode = onDisableIdeSpecMode,
        onDisablePlanMode = onDisablePlanMode,
        onInteractionRequest = onInteractionRequest ?: {},
        onInputFocused = onInputFocused,
        onEmptyInputKeyboardDismissed = onEmptyInputKeyboardDismissed,
        onInputBottomInWindowChanged = onInputBottomInWindowChanged ?: {},
        onPreviewText = onPreviewText,
        onTextPreviewDismiss = onTextPreviewDismiss,
        onInterrupt = onInterrupt,
        onModelBadgeClick = onModelBadgeClick,
        onPermissionModeClick = onPermissionModeClick,
        onTextFieldValueChange = onTextFieldValueChange,
        voice = voice,
        attachments = attachments ?: ComposerAttachmentActions(),
        queueEdit = queueEdit,
    )
}
