/*
 * Groups the plus-actions menu's callbacks into one value so callers pass them together; the two
 * Boolean callbacks set toggle states.
 */
package app.chat

data class ComposerPlusActionsMenuActions(
    val onDismissRequest: () -> Unit,
    val onSelectionComplete: () -> Unit,
    val onPickCamera: () -> Unit,
    val onPickPhoto: () -> Unit,
    val onPickFile: () -> Unit,
    val onOpenMode: () -> Unit,
    val onSetIdeSpecEnabled: (Boolean) -> Unit,
    val onSetPlanModeEnabled: (Boolean) -> Unit,
)
