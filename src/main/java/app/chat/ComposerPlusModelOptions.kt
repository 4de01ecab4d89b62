package app.chat

import app.model.AvailableModel

/**
 * Model choices shown in the plus sheet. The management binding may be null.
 */
internal data class ComposerPlusModelOptions(
    val availableModels: List<AvailableModel>,
    val selectedModel: AvailableModel?,
    val isModelSelectionEnabled: Boolean,
    val onSelectModel: (AvailableModel) -> Unit,
    val management: ModelManagementBinding?,
    /** The source picker the model section opens (AlnevioBottomSheetContent); none unless given. */
    val gitHubSource: ComposerGitHubSourceState? = null,
)
