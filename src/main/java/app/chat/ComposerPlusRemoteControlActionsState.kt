/*
 * Snapshot of the mode, spec and plan settings shown in the composer's plus menu; the selected
 * mode may be null.
 */
package app.chat

import app.model.ConversationMode

internal data class ComposerPlusRemoteControlActionsState(
    val isModeLoading: Boolean,
    val isModeSelectionEnabled: Boolean,
    val availableIdeSessionModes: List<ConversationMode>,
    val selectedIdeSessionMode: ConversationMode?,
    val isIdeSpecEnabled: Boolean,
    val isIdeSpecToggleAvailable: Boolean,
    val supportsPlanMode: Boolean,
    val planMode: Boolean,
)
