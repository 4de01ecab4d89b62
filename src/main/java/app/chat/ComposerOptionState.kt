/*
 * Immutable snapshot of composer options. Only isModelBadgeEnabled must be supplied; by default no
 * model is selected, every picker and sheet is collapsed, and the add button is shown.
 */
package app.chat

import app.model.AvailableModel

data class ComposerOptionState(
    val isModelBadgeEnabled: Boolean,
    val selectedModel: AvailableModel? = null,
    val showModelLoadingSkeleton: Boolean = false,
    val isModelPickerExpanded: Boolean = false,
    val isPermissionModePickerExpanded: Boolean = false,
    val isAttachmentPickerExpanded: Boolean = false,
    val isPlusSheetExpanded: Boolean = false,
    val showAddButton: Boolean = true,
    val isIdeSpecModeEnabled: Boolean = false,
    val isPlanModeEnabled: Boolean = false,
    val permissionMode: String? = null,
    val usesAlnevioPermissionPresentation: Boolean = false,
)
