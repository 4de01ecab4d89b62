/*
 * Bundles the five composer footer callbacks so they can be passed around as one value.
 */
package app.chat

internal data class ComposerFooterActions(
    val handleAddClick: () -> Unit,
    val handleModelBadgeClick: () -> Unit,
    val handlePermissionModeClick: () -> Unit,
    val startVoiceInput: () -> Unit,
    val startHoldToTalk: () -> Unit,
)
