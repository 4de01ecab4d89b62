package app.chat

/**
 * Every callback defaults to a no-op. The IDE session mode override is null when it is not
 * supported. (onOpenModelSheetRequest is read as a () -> Boolean, VoiceRecordingCondition's canStartHold;
 * its default lets a hold start.)
 */
internal data class ComposerHostStateActions(
    val onAddPanelOpening: () -> Unit = {},
    val onVoiceInputStartRequest: () -> Unit = {},
    val onOpenModelSheetRequest: () -> Boolean = { true },
    val onSelectIdeSessionModeOverride: ((String) -> Unit)? = null,
    val onAutoSend: (String) -> Unit = {},
)
