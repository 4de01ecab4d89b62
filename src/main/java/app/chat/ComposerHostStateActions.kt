package app.chat

/**
 * Every callback defaults to a no-op. The IDE session mode override is null when it is not
 * supported.
 */
internal data class ComposerHostStateActions(
    val onAddPanelOpening: () -> Unit = {},
    val onVoiceInputStartRequest: () -> Unit = {},
    val onOpenModelSheetRequest: () -> Unit = {},
    val onSelectIdeSessionModeOverride: ((String) -> Unit)? = null,
    val onAutoSend: (String) -> Unit = {},
)
