/*
 * Immutable value holding the menu's expanded flag, layout, capability and mode flags, and a
 * nullable GitHub state; data-class equality compares all eleven fields.
 */
package app.chat

data class ComposerPlusActionsMenuState(
    val expanded: Boolean,
    val layout: PanelMode2,
    val supportsFileAttachments: Boolean,
    val showModeLoadingSkeleton: Boolean,
    val hasIdeMode: Boolean,
    val isOptionSelectionEnabled: Boolean,
    val isIdeSpecEnabled: Boolean,
    val isIdeSpecToggleAvailable: Boolean,
    val supportsPlanMode: Boolean,
    val planMode: Boolean,
    val gitHubActions: ComposerGitHubSourceState?,
)
